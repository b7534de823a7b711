package org.brivivel.luoyanggonghui.utils

import com.blankj.utilcode.util.a_2
import com.lxj.xpopup.core.BasePopupView
import j9.b_2

class XpopupUtils {
    companion object {
        var tipDialog: BasePopupView?=null

        fun show(cancel: Boolean = false) {
            // The popup is built once and then reused, so cancel only counts on the first call.
            if (tipDialog==null) {
                tipDialog = createLoading(cancel)
            }
            if (tipDialog != null) {
                if (!tipDialog!!.isShow) {
                    tipDialog!!.show()
                }
            }
        }

        fun cancel() {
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
            try {
                val activity = a_2.P()

                // With no activity, or after an exception, tipDialog keeps its previous value, and
                // show() does nothing while it is null.
                if (activity != null) {
                    tipDialog= b_2.a_2(activity)
                            .E(cancel)
                            .F(cancel)
                            .x()
                }
            } catch( e: Exception) {

            }
            return tipDialog
        }
    }
}
