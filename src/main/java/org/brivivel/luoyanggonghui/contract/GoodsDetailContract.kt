package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.GoodsDetail

/**
 * Contract for a goods page: the detail is fetched by user id and a string goods id, and collect
 * answers with an Int.
 */
interface GoodsDetailContract {

    interface View : BaseView {
        //收藏结果
        fun updateCollect(data: Int) {}

        //商品详情
        fun updateDetail(data: GoodsDetail) {}
    }

    interface Presenter {
        fun collect(userId: Int, goodsId: Int)

        fun getGoods(userId: Int, goodId: String)
    }
}
