package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Message

/**
 * View-only contract: the presenter declares no requests, and only error has a default body.
 */
interface FeedBackContract {

    interface View : BaseView {
        //反馈列表
        fun updateData(data: CommonList<Message>)

        //请求失败
        fun error() {}
    }

    interface Presenter
}
