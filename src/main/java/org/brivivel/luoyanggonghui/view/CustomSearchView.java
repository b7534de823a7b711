/*
 * A search bar that inflates a layout into this RelativeLayout, holding an edit field, a hint
 * label and a delete icon. Every edit to the field toggles the label and the delete icon, then
 * forwards the trimmed text to the registered listener with false. Pressing the keyboard's search
 * action forwards the text with true and hides the keyboard. The delete icon clears the field,
 * which runs the same edit path. Getters expose the inner views so callers can restyle them.
 */
package org.brivivel.luoyanggonghui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.brivivel.luoyanggonghui.R;

public class CustomSearchView extends RelativeLayout implements TextWatcher, View.OnClickListener {
    private RelativeLayout mSearchRootView = null;
    private EditText mEtSearch = null;
    private TextView mIvLogo = null;
    private ImageView mIvDelete = null;

    /**
     * Optional; every callback checks it for null, so events that arrive before
     * setCustomSearchListener is called are dropped.
     */
    private ICustomSearchListener mListener = null;


    public CustomSearchView(Context context) {
        super(context);
        initData(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    /**
     * 加载布局
     *
     * @param context 上下文
     */
    private void initData(Context context) {
        // Attaching to this view makes the layout's root a child of this RelativeLayout; the
        // findViewById lookups below must come after the inflate or they return null.
        LayoutInflater.from(context).inflate(R.layout.public_custom_search_view, this);
        mSearchRootView = (RelativeLayout) findViewById(R.id.rl_main_search_layout);
        mEtSearch = (EditText) findViewById(R.id.search_edit);
        mEtSearch.addTextChangedListener(this);
        mIvLogo = (TextView) findViewById(R.id.search_logo);
        mIvDelete = (ImageView) findViewById(R.id.search_delete);
        mIvDelete.setOnClickListener(this);
        // Only the search action is handled; returning false for any other action leaves the
        // editor's default behaviour in place.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchInputStr = mEtSearch.getText().toString().trim();
                    if (mListener != null) {
                        // Passes true so the listener can tell a submitted search from a
                        // keystroke; the text is trimmed, so "  ab " arrives as "ab".
                        mListener.onTextChanged(searchInputStr, true);
                    }
                    // 点击键盘上搜索按钮后，关闭输入法
                    if (mEtSearch != null) {
                        KeyboardUtils.hideSoftInput(mEtSearch);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete:
                // Clearing goes through the TextWatcher, so onTextChanged then shows the hint
                // label, hides this icon and reports an empty string with false.
                mEtSearch.setText("");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means whitespace-only input counts as empty: typing three spaces keeps the hint
        // label shown and the delete icon hidden.
        String searchStr = s.toString().trim();
        if (searchStr == null || searchStr.equals("")) {
            mIvLogo.setVisibility(VISIBLE);
            mIvDelete.setVisibility(GONE);
        } else {
            mIvLogo.setVisibility(GONE);
            mIvDelete.setVisibility(VISIBLE);
        }
        // Fires on every change, including programmatic ones from setSearchInputText and the
        // delete icon, always with false.
        if (mListener != null) {
            mListener.onTextChanged(searchStr, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 获取搜索布局
     */
    public RelativeLayout getSearchRootView() {
        return mSearchRootView;
    }

    /**
     * 获取搜索图标hintView
     */
    public TextView getSearchHintView() {
        return mIvLogo;
    }

    /**
     * 获取搜索图标hintView 的内容
     */
    public CharSequence getSearchHintText() {
        return mIvLogo.getText();
    }

    /**
     * 设置搜索编辑框的hint文字
     */
    public void setSearchHintText(String searchHintStr) {
        mEtSearch.setHint(searchHintStr);
    }

    /**
     * 获取搜索编辑框
     */
    public EditText getSearchEditView() {
        return mEtSearch;
    }

    /**
     * 获取搜索编辑框的内容
     */
    public Editable getSearchText() {
        // This is the field's live Editable, so changes made to it show in the view and pass
        // through onTextChanged.
        return mEtSearch.getText();
    }

    /**
     * 设置搜索编辑框的内容
     */
    public void setSearchInputText(String searchInputStr) {
        // Null is mapped to an empty string before setting; the change then reaches the listener
        // like typed input.
        if (TextUtils.isEmpty(searchInputStr)) {
            searchInputStr = "";
        }
        mEtSearch.setText(searchInputStr);
    }

    /**
     * 设置搜索图标hintView 的位置居中显示
     */
    public void setSearchHintTextCenter() {
        // The cast requires the hint label's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mIvLogo.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvLogo.setLayoutParams(layoutParams);
        // Removes all compound drawables from the field and the padding beside them.
        mEtSearch.setCompoundDrawables(null,null,null,null);
        mEtSearch.setCompoundDrawablePadding(0);
    }

    /**
     * 设置搜索编辑框的输入类型
     */
    public void setInputType(int type) {
        mEtSearch.setInputType(type);
    }

    /**
     * 设置搜索图标显示
     */
    public void showSearchViewLogo() {
        Drawable drawable = getResources().getDrawable(R.drawable.public_img_search);
        // Intrinsic bounds size the icon to its own dimensions; it sits on the right of the field
        // with 5dp between icon and text.
        mEtSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mEtSearch.setCompoundDrawablePadding(SizeUtils.dp2px(5.0f));
    }

    public void setCustomSearchListener(ICustomSearchListener listener) {
        mListener = listener;
    }

    /**
     * isKeyBoardInputDone is true only when the keyboard search action was pressed, and false for
     * every text edit.
     */
    public interface ICustomSearchListener {
        void onTextChanged(String str, boolean isKeyBoardInputDone);
    }

}
