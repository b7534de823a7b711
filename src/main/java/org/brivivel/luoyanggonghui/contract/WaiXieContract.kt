/*
 * Declares the inquiry contract, whose view callbacks for the detail and the list are both empty
 * by default; the Presenter interface declares no methods, so any class can implement it.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.WaiXieDetail
import org.brivivel.luoyanggonghui.model.WaiXieItem

interface WaiXieContract {

    interface View : BaseView {
        //询价详情
        fun updateWaiXieDetail(data: WaiXieDetail) {}

        //询价列表
        fun updateWaiXieList(data: List<WaiXieItem>) {}
    }

    interface Presenter
}
