package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Address

/**
 * Contract for checkout, which has two order paths. A cart order is sent as a mallid string plus
 * an address and answers through cartAddSuccess, while a single item is sent with quantity and
 * user id and answers through updateOrderScore. getAddress takes no user id.
 */
interface GoodBuyContract {

    interface View : BaseView {
        //购物车下单成功
        fun cartAddSuccess(data: String) {}

        //收货地址
        fun updateAddressList(data: List<Address>) {}

        //单件下单成功
        fun updateOrderScore(data: String) {}

        //商城积分
        fun updateDetailScore(score: Int) {}
    }

    interface Presenter {
        fun cartBuy(mallid: String, addressId: Int)

        fun getAddress()

        fun goodBuy(goodsId: Int, addressId: Int, quantity: Int, userId: Int)

        fun requestGoodsScore()
    }
}
