/*
 * Goods data used both in goods lists and in order lists. As a MultiItemEntity it always reports
 * OrderAdapter2.ORDER_GOODS, so an adapter over mixed rows can tell it apart from OrderHeaderBean
 * and OrderFooterBean rows.
 */
package org.brivivel.luoyanggonghui.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import org.brivivel.luoyanggonghui.ui.adapter.OrderAdapter2

/**
 * 商品; in an order list it is the goods row (OrderAdapter2.ORDER_GOODS)
 */
class Goods(
    var id: Int = 0,
    var name: String? = null,
    var picUrl: String? = null,
    var retailPrice: Double = 0.0,
    var integral: Int = 0,
    var integralType: Int = 0,
    var sales: Int = 0,
    var amount: Int = 0,
    var orderType: String? = null,
    var integralMoney: Double? = null,
    var goodsMoney: Double? = null,
    var goodsImg: String = ""
) : MultiItemEntity {
    override fun getItemType(): Int = OrderAdapter2.ORDER_GOODS
}
