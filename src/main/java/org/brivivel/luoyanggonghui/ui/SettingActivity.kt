/*
 * Offers the OA authentication and about pages and the logout button. Logout first calls
 * requestCancelUserById. Only on success does it clear the stored token, name, avatar and
 * membership flag, drop the cached user, reset App.loginUser to an empty LoginBean and close.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 设置: OA认证, 关于我们 and 退出登录.
 */
class SettingActivity : BaseActivity() {

    override fun getContextViewId(): Int = R.layout.activity_setting

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("设置")
        findViewById<View>(R.id.layOa).setOnClickListener { startNewActivity(TradeMemberActivity::class.java) }
        findViewById<View>(R.id.layAbout).setOnClickListener { startNewActivity(AboutUsActivity::class.java) }
        findViewById<View>(R.id.btnLogout).setOnClickListener {
            // If the request fails, none of the local state is removed, so the user stays logged
            // in on this device.
            load(MineModel.requestCancelUserById(App.loginUser.id)) {
                ToastUtils.showShort("已退出登录")
                // The saved user goes the way every login path stored it.
                SPUtils.getInstance().remove("user_token")
                SPUtils.getInstance().remove(Constant.USER_NAME)
                SPUtils.getInstance().remove(Constant.USER_AVATAR)
                SPUtils.getInstance().remove(Constant.USER_ISMEMBER)
                // UserInfoActivity writes the user to this cache entry, so it is removed along
                // with the preferences.
                CacheDiskUtils.getInstance().remove("user")
                App.loginUser = LoginBean()
                finish()
            }
        }
    }
}
