package org.brivivel.luoyanggonghui.model

// 创新工作室
class ChuangXinGongZuoShi(
    var id: Int = 0,
    var studioName: String? = null,
    var belongIndusty: String? = null,
    var detail: String? = null,
    var img: String? = null,
    var audit: String? = null,
    var unauditReason: String? = null
)
