/*
 * Shows the union member record of the logged-in user. load runs the request under the popup, and
 * a successful reply fills in the name, points and avatar.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 工会会员: the member record of the logged-in user's name and ID card.
 */
class MemberActivity : BaseActivity() {

    override fun getContextViewId(): Int = R.layout.activity_member

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("工会会员")
        // Null identity fields are sent as empty strings.
        load(MineModel.requestMember(App.loginUser.idNumber ?: "", App.loginUser.realName ?: "")) {
            findViewById<TextView>(R.id.tvName).text = it.nickname
            // The points are shown as a whole number after the "积分" label.
            findViewById<TextView>(R.id.tvScore).text = "积分 ${it.integral.toInt()}"
            App.loadImageWithGlide(it.avatar, findViewById<ImageView>(R.id.ivHeader))
        }
    }
}
