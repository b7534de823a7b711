package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.FeedBack

/**
 * View-only contract for one feedback detail; only error has a default body.
 */
interface FeedBackDetailContract {

    interface View : BaseView {
        //反馈详情
        fun updateData(data: FeedBack)

        //请求失败
        fun error() {}
    }

    interface Presenter
}
