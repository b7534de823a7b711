/*
 * Declares the mall screen contract: each of the four presenter requests (goods page by type,
 * banner by type, filter categories, activity tags) has one view callback. Every view method has
 * an empty default, so a view overrides only the parts it shows, and a failed or non-OK request
 * can instead reach updateEmptyView with a code.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter

interface MallContract {

    interface View : BaseView {
        //空页面，3 请求失败，4 返回码不是 OK
        fun updateEmptyView(type: Int) {}

        //商品列表
        fun updateGoodList(data: MutableList<Goods>) {}

        //轮播图
        fun refreshBanner(data: List<Banner>) {}

        //分类模块
        fun setModules(data: GoodsFilter) {}

        //活动专区
        fun setActivityModules(data: List<ActivityTag>) {}
    }

    interface Presenter {
        fun getGoods(type: String, page: Int, size: Int)

        fun getHomeBanner(type: String)

        fun requestFilterCategory(page: Int, size: Int)

        fun requestHomeActivityTag()
    }
}
