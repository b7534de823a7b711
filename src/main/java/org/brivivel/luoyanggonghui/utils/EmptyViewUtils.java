/*
 * Puts one reusable empty-view layout into one of several states: hidden, loading spinner, no
 * data, network error or other error. It does this by toggling the visibility of child views found
 * by id and setting their picture and message. refreshEmptyView maps a TYPE_ code to one of the
 * show or hide methods. Because the same view is reused across states, each show method sets every
 * region it relies on explicitly, so the previous state does not leak through. The view must be
 * inflated from getEmptyViewLayoutId so that those ids exist.
 */
package org.brivivel.luoyanggonghui.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.brivivel.luoyanggonghui.R;

/**
 * 通用的 empty view 布局填充工具类。
 */
public class EmptyViewUtils {
    /**
     * Codes for refreshEmptyView; any value other than 1 to 4 behaves like TYPE_HIDE.
     */
    public static final int TYPE_HIDE = 0;//隐藏
    public static final int TYPE_LOADING = 1;//显示加载动画
    public static final int TYPE_NO_DATA = 2;//没有数据
    public static final int TYPE_ERROR_NET = 3;//网络错误
    public static final int TYPE_ERROR_OTHER = 4;//其它错误

    /**
     * 刷新 empty view
     */
    public static void refreshEmptyView(View emptyView, int type) {
        // A null view or one that is not a ViewGroup is ignored without any change.
        if (emptyView != null && emptyView instanceof ViewGroup) {
            if (type == TYPE_LOADING) {
                showLoading((ViewGroup) emptyView);
            } else if (type == TYPE_NO_DATA) {
                showNoDataEmpty((ViewGroup) emptyView);
            } else if (type == TYPE_ERROR_NET) {
                showNetErrorEmpty((ViewGroup) emptyView);
            } else if (type == TYPE_ERROR_OTHER) {
                showOtherErrorEmpty((ViewGroup) emptyView);
            } else {//TYPE_HIDE
                hideEmptyView((ViewGroup) emptyView);
            }
        }
    }

    public static void hideEmptyView(ViewGroup emptyView) {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * An empty message and icon 0 make showCustomEmpty fall back to the default no-data picture
     * and the "暂无数据" text.
     */
    public static void showNoDataEmpty(ViewGroup emptyView) {
        showCustomEmpty(emptyView, "", 0);
    }

    public static void showNoDataEmpty2(View emptyView, String msg) {
        // The picture must be hidden after this call, because showCustomEmpty always makes it
        // visible; swapping the two lines would leave it shown.
        showCustomEmpty(emptyView, msg, 0);
        ((ImageView) emptyView.findViewById(R.id.iv_empty_pic)).setVisibility(View.GONE);
    }

    /**
     * Same layout as no-data, but the tip layout is shown, which showCustomEmpty hides.
     */
    public static void showNetErrorEmpty(ViewGroup emptyView) {
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        // The spinner is hidden explicitly because an earlier showLoading may have left it
        // visible.
        emptyView.findViewById(R.id.pb_empty_loading).setVisibility(View.GONE);
        emptyView.findViewById(R.id.layEmptyPicAndText).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.layEmptyTip).setVisibility(View.VISIBLE);

        ImageView empty_iv = (ImageView) emptyView.findViewById(R.id.iv_empty_pic);
        empty_iv.setImageResource(R.drawable.public_img_empty_error_network);
        empty_iv.setVisibility(View.VISIBLE);

        TextView empty_tv = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        empty_tv.setText("无网络，请检测网络设置后重试");
    }

    /**
     * Identical to showNetErrorEmpty except for the picture and the message.
     */
    public static void showOtherErrorEmpty(ViewGroup emptyView) {
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.pb_empty_loading).setVisibility(View.GONE);
        emptyView.findViewById(R.id.layEmptyPicAndText).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.layEmptyTip).setVisibility(View.VISIBLE);

        ImageView empty_iv = (ImageView) emptyView.findViewById(R.id.iv_empty_pic);
        empty_iv.setImageResource(R.drawable.public_img_empty_error_other);
        empty_iv.setVisibility(View.VISIBLE);

        TextView empty_tv = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        empty_tv.setText("加载失败，请稍后重试");
    }

    /**
     * Shows only the spinner, hiding the picture-and-text block; layEmptyTip is left in whatever
     * state the previous call set.
     */
    public static void showLoading(ViewGroup emptyView) {
        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.pb_empty_loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.layEmptyPicAndText).setVisibility(View.GONE);
    }

    /**
     * iconResource 0 selects the default no-data picture, and a null or empty msg selects "暂无数据";
     * so showCustomEmpty(v, null, 0) gives the default no-data look, and the tip layout is always
     * hidden.
     */
    public static void showCustomEmpty(View emptyView, String msg, int iconResource) {

        if (emptyView == null) {
            return;
        }

        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.pb_empty_loading).setVisibility(View.GONE);
        emptyView.findViewById(R.id.layEmptyPicAndText).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.layEmptyTip).setVisibility(View.GONE);

        ImageView empty_iv = (ImageView) emptyView.findViewById(R.id.iv_empty_pic);
        empty_iv.setVisibility(View.VISIBLE);
        // Android resource ids are never 0, so 0 serves as "no icon given".
        if (iconResource != 0) {
            empty_iv.setImageResource(iconResource);
        } else {
            empty_iv.setImageResource(R.drawable.public_img_empty_no_data);
        }

        TextView empty_tv = (TextView) emptyView.findViewById(R.id.tv_empty_message);
        // TextUtils.isEmpty is true for both null and "", so both get the default text.
        if (!TextUtils.isEmpty(msg)) {
            empty_tv.setText(msg);
        } else {
            empty_tv.setText("暂无数据");
        }
    }

    /**
     * 获取 empty view 的布局 id
     */
    public static int getEmptyViewLayoutId() {
        // Callers inflate this layout; every id looked up above belongs to it.
        return R.layout.public_include_list_empty_view;
    }
}
