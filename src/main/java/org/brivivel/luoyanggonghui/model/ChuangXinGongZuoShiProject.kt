package org.brivivel.luoyanggonghui.model

// 创新工作室项目
class ChuangXinGongZuoShiProject(
    var id: Int = 0,
    var innovateId: Int = 0,
    var title: String? = null,
    var introduce: String? = null,
    var img: String? = null
)
