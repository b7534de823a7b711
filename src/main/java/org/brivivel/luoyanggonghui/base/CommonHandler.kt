/*
 * Turns Flutter method-channel calls into native Android UI actions: a loading popup that stays
 * across calls, short toasts, a share grid and the customer-service screen. Every handled method
 * name replies success with null once its action has been started. Unknown names get
 * notImplemented and return before that reply. createLoading builds the popup on the current top
 * activity and stores it in tipDialog, which later LoadingToast calls reuse.
 */
package org.brivivel.luoyanggonghui.base

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.utils.ShareUtils

/**
 * Flutter调用原生处理器
 */
class CommonHandler : MethodChannel.MethodCallHandler {

    /**
     * Kept across calls so repeated LoadingToast requests reuse one popup while its activity stays
     * on top; another top activity gets a new one. HideToast and the result toasts dismiss it.
     */
    var tipDialog: BasePopupView? = null

    /**
     * 创建加载提示
     */
    private fun createLoading(): BasePopupView? {
        // Any exception from finding the top activity or building the popup is swallowed, and the
        // earlier tipDialog, possibly null, is returned.
        try {
            // With no top activity tipDialog is not replaced, so it may still hold a popup bound
            // to an older activity.
            ActivityUtils.getTopActivity()?.let {
                tipDialog = XPopup.Builder(it).asLoading()
            }
        } catch (exception: Exception) {
        }
        return tipDialog
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "LoadingToast" -> {
                // Compares the popup's context with the top activity by reference, so a popup made
                // on any other activity is rebuilt.
                if (tipDialog == null || tipDialog?.context != ActivityUtils.getTopActivity()) {
                    tipDialog = createLoading()
                }
                tipDialog?.let {
                    if (!it.isShow) {
                        it.show()
                    }
                }
            }
            "HideToast" -> {
                if (tipDialog != null && tipDialog?.isShow == true) {
                    tipDialog?.dismiss()
                }
            }
            "SucceedToast", "ErrorToast", "InfoToast" -> {
                // Null arguments skip the toast. A missing "msg" key shows the text "null", since
                // toString on a null value gives that string.
                call.arguments<Map<Any, Any?>>()?.let {
                    ToastUtils.showShort(it["msg"].toString())
                }
                if (tipDialog != null && tipDialog?.isShow == true) {
                    tipDialog?.dismiss()
                }
            }
            "Share" -> {//分享
                // Arguments that are not a map throw ClassCastException here.
                val params = call.arguments as Map<String, Any>
                val pic = params["sharePic"].toString()
                val title = params["shareTitle"].toString()
                val content = params["shareContent"].toString()
                // The value is read through its string form, so "12" gives 12 and the URL ends in
                // 12. A value such as 12.0 or "abc" throws NumberFormatException instead.
                val goodsId = params["goodsId"].toString().toInt()

                val url = Constant.URL_GOODS_SHARE + goodsId
                ShareUtils().showShareGrid(ActivityUtils.getTopActivity(), title, content, url, pic)
            }
            "MallDianpuKefu" -> {//客服
                val consultSource = ConsultSource(App.loginUser.avatar, App.loginUser.nickname, null)
                Unicorn.openServiceActivity(ActivityUtils.getTopActivity(), Constant.ONLINE_SERVICE, consultSource)
            }
            else -> {
                // Returning here keeps the shared success reply below from being sent after
                // notImplemented.
                result.notImplemented()
                return
            }
        }
        result.success(null)
    }
}
