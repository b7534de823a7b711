/*
 * Base for the app's screens: onCreate installs the layout and then hands control to mInit. The
 * helpers around it share one loading popup, guard Intent launches, read the login token from
 * SharedPreferences and open customer service for App.loginUser. The loading field is the only
 * state a screen keeps here; show makes a new popup only when none is up, and dismiss closes
 * whichever popup was made last.
 */
package org.brivivel.luoyanggonghui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import me.yokeyword.fragmentation.SupportActivity;

import org.brivivel.luoyanggonghui.R;
import org.brivivel.luoyanggonghui.constant.Constant;

/**
 * Every screen: onCreate sets the layout from getContextViewId, then calls mInit with the saved
 * state. Written in Java so Kotlin callers may use both getAct() and act, getTopbar() and topbar.
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * Holds the last popup that show made; it is null until the first show and is kept after
     * dismiss, so a later show checks isShow.
     */
    private BasePopupView loading;

    public abstract int getContextViewId();

    public abstract void mInit(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs before mInit so that views the subclass looks up in mInit already
        // exist.
        setContentView(getContextViewId());
        mInit(savedInstanceState);
    }

    /**
     * The layout's R.id.topbar, or null when the layout has none.
     */
    public QMUITopBarLayout getTopbar() {
        return findViewById(R.id.topbar);
    }

    /**
     * Non-null for Kotlin callers, which look up the views their own layout holds.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public BaseActivity getAct() {
        return this;
    }

    public void show() {
        show(true);
    }

    /**
     * Shows the loading popup; a second call while it is up does nothing.
     */
    public void show(boolean cancelable) {
        // When the earlier popup is still up, the new cancelable value is ignored; for example,
        // show(false) after show(true) leaves a popup that the back key still closes.
        if (loading != null && loading.isShow()) {
            return;
        }
        loading = new XPopup.Builder(this)
                .dismissOnBackPressed(cancelable)
                .dismissOnTouchOutside(cancelable)
                .asLoading();
        loading.show();
    }

    public void dismiss() {
        // Does nothing when show was never called.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * Some callers build an Intent and start it whatever branch they took, so an Intent that
     * names no target starts nothing.
     */
    public void startNewActivity(Intent intent) {
        if (intent.getComponent() == null && intent.getAction() == null) {
            return;
        }
        startActivity(intent);
    }

    public void startNewActivity(Intent intent, int requestCode) {
        // The result comes back through onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivity(Class<?> cls) {
        // Builds an explicit Intent with this screen as the context.
        startActivity(new Intent(this, cls));
    }

    /**
     * Every login path stores the user id as "user_token"; logging out clears it.
     */
    public boolean isNotLogin() {
        // A missing key and an empty string both count as logged out.
        return TextUtils.isEmpty(SPUtils.getInstance().getString("user_token"));
    }

    //客服
    public void openService() {
        // Before login, the avatar and nickname come from the empty LoginBean held in
        // App.loginUser.
        ConsultSource source = new ConsultSource(App.loginUser.getAvatar(), App.loginUser.getNickname(), null);
        Unicorn.openServiceActivity(this, Constant.ONLINE_SERVICE, source);
    }
}
