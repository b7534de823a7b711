package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.CommonList

/**
 * Contract for book search: every View callback has an empty default. The retry and search
 * requests take the same page, size, id and name, while the hot-book request takes nothing and
 * answers either as a plain group list or as a paged CommonList.
 */
interface BookSearchContract {

    interface View : BaseView {
        //重试后的热门书籍
        fun updateHotDataRetry(data: CommonList<BookStoreDetail>) {}

        //热门书籍分组
        fun updateHotGroup(data: List<BookStoreDetail>) {}

        //热门书籍
        fun updateHotData(data: CommonList<BookStoreDetail>) {}

        //搜索结果
        fun updateData(data: CommonList<BookStoreDetail>) {}
    }

    interface Presenter {
        fun requestBookListRetry(page: Int, size: Int, id: Int, name: String)

        fun requestHotBookList()

        fun requestBookList(page: Int, size: Int, id: Int, name: String)
    }
}
