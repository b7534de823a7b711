package org.brivivel.luoyanggonghui.model

// 商品详情, isCollection 为 1 时已收藏
class GoodsDetail(
    var id: Int = 0,
    var storeId: Int = 0,
    var name: String? = null,
    var picUrl: String? = null,
    var retailPrice: Double = 0.0,
    var integral: Int = 0,
    var integralType: Int = 0,
    var detail: String? = null,
    var isCollection: Int = 0
)
