package org.brivivel.luoyanggonghui.model

// 文化广场
class ZhiGongWenHua(
    var id: Int = 0,
    var title: String? = null,
    var address: String? = null,
    var img: String? = null,
    var content: String? = null
)
