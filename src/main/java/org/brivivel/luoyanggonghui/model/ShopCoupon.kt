package org.brivivel.luoyanggonghui.model

// 优惠券: type 1 满减, 2 折扣; obtain 为 0 时可领取
class ShopCoupon(
    var id: Int = 0,
    var type: Int = 1,
    var name: String? = null,
    var min: Double = 0.0,
    var discount: Double = 0.0,
    var introduce: String? = null,
    var endTime: String? = null,
    var obtain: Int = 0
)
