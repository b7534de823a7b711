/*
 * Contract shared by the goods list, the in-store search and the store page; since every View
 * callback is optional, each screen overrides only what it shows.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.SearchPageBean
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopCoupon
import org.brivivel.luoyanggonghui.model.ShopDetail

interface GoodsListContract {

    /**
     * Callbacks default to no-ops; filterId carries the total the server reports.
     */
    interface View : BaseView {
        //商品列表
        fun updateAdapter(data: MutableList<Goods>, filterId: Int) {}

        //列表为空
        fun adapterNull(filterId: Int) {}

        //请求失败
        fun adapterError() {}

        //筛选分类
        fun updateCategoryTag(tag: GoodsFilter) {}

        //店铺内搜索结果
        fun updateGoodsSearchList(data: MutableList<Goods>) {}

        //店铺分类
        fun updateShopCategory(data: MutableList<ShopCategory>) {}

        //领取优惠券成功
        fun updateShopCouponGet(data: ShopCoupon) {}

        //店铺优惠券
        fun updateShopCouponList(data: MutableList<ShopCoupon>) {}

        //店铺详情
        fun updateShopDetail(mData: ShopDetail) {}

        //宿主页面传来的参数
        fun updateData(args: Map<String, Any>) {}
    }

    interface Presenter {
        /**
         * Pages by page and size; type is a string passed through as given.
         */
        fun getGoods(page: Int, size: Int, type: String)

        /**
         * Takes the store id, word, form, sortType and two category ids as separate arguments,
         * whereas searchAllGoods takes its filters bundled in a SearchPageBean.
         */
        fun requestGoodsSearch(page: Int, size: Int, sotreId: Int, word: String, form: String, sortType: String, storeCategoryId: Int, storeCategoryIdL2: Int)

        fun searchAllGoods(bean: SearchPageBean)
    }
}
