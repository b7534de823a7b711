package org.brivivel.luoyanggonghui.model

// 入会信息
class TradeUnionIn(
    var userId: Int = 0,
    var name: String? = null,
    var card: String? = null,
    var phone: String? = null,
    var unionName: String? = null
)
