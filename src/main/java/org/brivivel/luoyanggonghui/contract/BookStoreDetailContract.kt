package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView

/**
 * Requests one book by id and typeId and hands the resulting BookStoreDetail to the screen.
 */
interface BookStoreDetailContract {

    interface View : BaseView {
        //电子书详情
        fun updateData(data: BookStoreDetail)
    }

    interface Presenter {
        fun requestBookStoreDetail(id: Int, typeId: String)
    }
}
