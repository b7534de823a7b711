/*
 * The footer row of an order list, carrying an order's type, goods quantity, money totals and
 * payState. Its view type is always OrderAdapter2.ORDER_FOOTER, and payState defaults to
 * ORDER_STATE_WAITPAY.
 */
package org.brivivel.luoyanggonghui.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.brivivel.luoyanggonghui.ui.adapter.OrderAdapter2

// 订单列表的底部行
class OrderFooterBean(
    var orderType: String? = null,
    var goodsQuantity: Int = 0,
    var integralMoney: Double = 0.0,
    var money: Double = 0.0,
    var payState: Int = Order.ORDER_STATE_WAITPAY
) : MultiItemEntity {
    override fun getItemType(): Int = OrderAdapter2.ORDER_FOOTER
}
