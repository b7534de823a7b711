/*
 * Drives ShopModel against LyghServer with blocking await() calls: saving, listing and deleting an
 * address, paging goods, placing an order that is never paid, and claiming a coupon once.
 */
package org.brivivel.luoyanggonghui.net

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Order
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ShopModelTest : ServerTest() {

    @Test
    fun savedAddressIsListedAndDeletedIsGone() {
        val address = Address(userId = 7, name = "王芳", tel = "13800000007", provinceName = "河南省", addressDetail = "王城大道 9 号")
        assertEquals(Constant.OK, ShopModel.requestAddressAdd(address).await().code)
        // single() fails unless user 7 has exactly one address, so it also checks that the address
        // was not stored twice.
        val saved = ShopModel.requestAddressList(1, 10, 7).await().data.single()
        assertEquals("王城大道 9 号", saved.addressDetail)
        ShopModel.requestAddressDelete(saved).await()
        assertEquals(0, ShopModel.requestAddressList(1, 10, 7).await().data.size)
    }

    @Test
    fun goodsPageAndUnpaidOrder() {
        val goods = ShopModel.requestMallHomeGoods(2, 2).await().data
        // Three goods at two per page leave one row on page 2.
        assertEquals(3, goods.total)
        assertEquals(1, goods.rows.size)
        val orderSn = ShopModel.requestSingleAdd(1, 1, 2, 1).await().data
        // The pay reply is a JSON string whose prepayid is "wx" followed by the order number from
        // requestSingleAdd, so the order number ties the two calls together.
        assertEquals("wx$orderSn", JSONObject(ShopModel.requestPay(orderSn, "2").await().data).getString("prepayid"))
        assertEquals("订单未支付", ShopModel.requestOrderResult(orderSn, "2").await().data)
        val order = ShopModel.requestOrderDetail(1, orderSn).await().data
        assertEquals(Order.ORDER_STATE_WAITPAY, order.payState)
        // Money is a Double, so it is compared within 0.001 rather than exactly.
        assertEquals(79.8, order.money, 0.001)
    }

    @Test
    fun couponIsClaimedOnce() {
        assertEquals(0, ShopModel.requestShopCouponList(1, 8).await().data[0].obtain)
        assertEquals(Constant.OK, ShopModel.requestShopCouponGet(1, 8).await().code)
        // A second claim of the same coupon by the same user must be refused, so any code other
        // than Constant.OK passes.
        assertNotEquals(Constant.OK, ShopModel.requestShopCouponGet(1, 8).await().code)
        assertEquals(1, ShopModel.requestShopCouponList(1, 8).await().data[0].obtain)
    }
}
