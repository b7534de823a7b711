/*
 * Declares the LaoMo list contract: requestLaoMoList asks for one page for a time value, and the
 * view gets the page through updateData or the failure through error, which does nothing by
 * default.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMo

interface LaoMoContract {

    interface View : BaseView {
        //劳模名录
        fun updateData(data: CommonList<LaoMo>)

        //请求失败
        fun error(t: Throwable) {}
    }

    interface Presenter {
        fun requestLaoMoList(page: Int, size: Int, time: String)
    }
}
