/*
 * An order with its goods. payState starts at ORDER_STATE_WAITPAY and holds one of the five codes
 * 0 to 4 below, the same constants that OrderHeaderBean and OrderFooterBean use as their defaults.
 */
package org.brivivel.luoyanggonghui.model

// 订单, payState 为下面的状态之一
class Order(
    var orderNumber: String? = null,
    var payState: Int = ORDER_STATE_WAITPAY,
    var orderType: String? = null,
    var money: Double = 0.0,
    var integralMoney: Double = 0.0,
    var goodsQuantity: Int = 0,
    var goods: MutableList<Goods> = mutableListOf()
) {
    companion object {
        const val ORDER_STATE_WAITPAY = 0 // 待付款
        const val ORDER_STATE_WAITPASS = 1 // 待发货
        const val ORDER_STATE_WAITSIGN = 2 // 已发货
        const val ORDER_STATE_POSTSALE = 3 // 已完成
        const val ORDER_STATE_ERROR = 4 // 已关闭
    }
}
