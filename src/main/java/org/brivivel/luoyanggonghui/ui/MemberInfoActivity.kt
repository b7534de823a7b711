/*
 * Looks up a member card and shows the server's text about it. The "url" extra is sent as it is
 * and the loading popup covers the request. The reply's data string goes into tvInfo, while a
 * reply that is not Constant.OK only shows its message.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * 会员信息: what the server knows of the member card in the "url" extra (a scanned card, or a card
 * of VipCardActivity).
 */
class MemberInfoActivity : BaseActivity() {

    override fun getContextViewId() = R.layout.activity_member_info

    override fun mInit(savedInstanceState: Bundle?) {
        // topbar!! throws if the layout has no top bar.
        TopBarHelper(topbar!!).bgWhite().setTitle(R.string.title_member_info, R.color.public_black)
            .addLeftImageButton(R.drawable.public_titlebar_icon_back_black, R.drawable.public_titlebar_icon_back_black) {
                onBackPressed()
            }
        show()
        // A missing extra is sent as an empty string.
        MineModel.requestVipInfo(intent.getStringExtra("url") ?: "")
            .subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    // The base handler reports the error, so only the popup is closed here.
                    super.onError(t)
                    dismiss()
                }

                override fun onNext(t: Response<String>) {
                    dismiss()
                    if (t.code == Constant.OK) {
                        // The data string is shown as it is, without parsing.
                        findViewById<TextView>(R.id.tvInfo).text = t.data
                    } else {
                        ToastUtils.showShort(t.message)
                    }
                }
            })
    }
}
