package org.brivivel.luoyanggonghui.model

// 外协询价
class WaiXieItem(
    var inquiryID: Int = 0,
    var title: String? = null,
    var provinceName: String? = null,
    var materialName: String? = null,
    var craftName: String? = null,
    var cnt: Int = 0,
    var endDate: String? = null,
    var img: String? = null
)
