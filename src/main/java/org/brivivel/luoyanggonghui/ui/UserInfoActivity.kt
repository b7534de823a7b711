/*
 * Fills the avatar, the nickname field and the read-only phone, real name and ID number from
 * App.loginUser. Saving sends a copy with the edited nickname. On success the copy becomes
 * App.loginUser and is written to the saved name and the cached user, and then the screen closes.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 个人信息: shows the logged-in user; 保存 sends the edited nickname.
 */
class UserInfoActivity : BaseActivity() {

    override fun getContextViewId(): Int = R.layout.activity_user_info

    override fun mInit(savedInstanceState: Bundle?) {
        val user = App.loginUser
        App.loadImageWithGlide(user.avatar, findViewById<ImageView>(R.id.ivHeader))
        findViewById<EditText>(R.id.etNickname).setText(user.nickname)
        findViewById<TextView>(R.id.tvPhone).text = user.phone
        findViewById<TextView>(R.id.tvRealName).text = user.realName
        findViewById<TextView>(R.id.tvIdNumber).text = user.idNumber
        backTopBar("个人信息").addRightTextButton(R.string.save, R.string.save) {
            KeyboardUtils.hideSoftInput(this)
            // A copy is sent, so App.loginUser changes only once the server took it.
            val user = GsonUtils.fromJson(GsonUtils.toJson(App.loginUser), LoginBean::class.java)
            // Only the nickname differs from the current user; phone, real name and ID number go
            // back unchanged.
            user.nickname = findViewById<EditText>(R.id.etNickname).text.toString().trim()
            load(MineModel.requestUpdateUserInfo(user)) {
                ToastUtils.showShort(it)
                App.loginUser = user
                // Both stores are updated, matching the entries SettingActivity removes on logout.
                SPUtils.getInstance().put(Constant.USER_NAME, user.nickname)
                CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(user))
                finish()
            }
        }
    }
}
