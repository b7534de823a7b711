/*
 * Keeps one app-wide loading popup in tipDialog, built on the current top activity, shown by show
 * and dismissed by cancel.
 */
package org.brivivel.luoyanggonghui.utils

import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.XPopup

class XpopupUtils {
    companion object {
        var tipDialog: BasePopupView?=null

        fun show(cancel: Boolean = false) {
            // The popup is reused while its activity stays on top, so cancel only counts when it is
            // built; another top activity gets a new one.
            if (tipDialog==null || tipDialog!!.context != ActivityUtils.getTopActivity()) {
                tipDialog = createLoading(cancel)
            }
            if (tipDialog != null) {
                // Repeated show calls on the same popup show it only once.
                if (!tipDialog!!.isShow) {
                    tipDialog!!.show()
                }
            }
        }

        fun cancel() {
            // Dismisses only a popup that is currently showing; a null tipDialog is ignored.
            if (tipDialog != null && tipDialog!!.isShow) {
                if (tipDialog != null) {
                    tipDialog!!.dismiss()
                }
            }
        }

        /**
         * 创建加载动画
         */
        fun createLoading(cancel: Boolean): BasePopupView? {
            // With no top activity, or if building throws, tipDialog keeps its previous value and
            // that is returned, possibly null.
            try {
                val activity = ActivityUtils.getTopActivity()

                if (activity != null) {
                    tipDialog= XPopup.Builder(activity)
                            .dismissOnBackPressed(cancel)
                            .dismissOnTouchOutside(cancel)
                            .asLoading()
                }
            } catch( e: Exception) {

            }
            return tipDialog
        }
    }
}
