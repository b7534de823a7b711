package org.brivivel.luoyanggonghui.model

// 会员服务
class WelfareDetail(
    var id: Int = 0,
    var title: String? = null,
    var site: String? = null,
    var discounts: String? = null,
    var img: String? = null
)
