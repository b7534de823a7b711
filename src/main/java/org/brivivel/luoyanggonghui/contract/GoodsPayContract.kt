package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView

/**
 * Sends an order number and order type and passes the server's prepay string to toPay.
 */
interface GoodsPayContract {

    interface View : BaseView {
        //预支付信息
        fun toPay(data: String)
    }

    interface Presenter {
        fun pay(orderSn: String, orderType: String)
    }
}
