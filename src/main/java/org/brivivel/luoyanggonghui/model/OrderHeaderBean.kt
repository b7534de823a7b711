package org.brivivel.luoyanggonghui.model

import com.chad.library.adapter.base.entity.MultiItemEntity

// 订单列表的头部行
class OrderHeaderBean(var orderNumber: String? = null, var payState: Int = Order.ORDER_STATE_WAITPAY) : MultiItemEntity {
    override fun getItemType(): Int = 0
}
