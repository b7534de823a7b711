/*
 * The header row of an order list, holding the order number and payState; its view type is always
 * OrderAdapter2.ORDER_HEADER.
 */
package org.brivivel.luoyanggonghui.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.brivivel.luoyanggonghui.ui.adapter.OrderAdapter2

// 订单列表的头部行
class OrderHeaderBean(var orderNumber: String? = null, var payState: Int = Order.ORDER_STATE_WAITPAY) : MultiItemEntity {
    override fun getItemType(): Int = OrderAdapter2.ORDER_HEADER
}
