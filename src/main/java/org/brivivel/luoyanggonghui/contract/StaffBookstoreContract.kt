/*
 * Bookstore screen contract: requestStaffBookstoreList pages results by page and size and filters
 * them by type id and key, while getHomeBanner loads banners for one type.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.CommonList

interface StaffBookstoreContract {

    /**
     * All callbacks default to no-ops, and updateEbookUrlError carries no throwable, so a view
     * learns only that the e-book URL failed.
     */
    interface View : BaseView {
        //刷新数据
        fun updateTopGroup(data: CommonList<BookStoreNews>) {}

        //刷新数据
        fun updateBottomGroup(data: CommonList<BookStoreNews>) {}

        //刷新电子书系列
        fun updateEbookUrl(data: String) {}

        //刷新电子书系列异常
        fun updateEbookUrlError() {}

        //banner 数据返回
        fun setBannerData(type: String, datas: List<Banner>) {}

    }

    interface Presenter {
        //请求电子期刊
        fun requestStaffBookstoreList(page: Int, size: Int, typeId: String, key: String)

        /**
         * setBannerData receives this type with its list, so one view can tell apart the results
         * of several calls.
         */
        fun getHomeBanner(type: String)
    }

}
