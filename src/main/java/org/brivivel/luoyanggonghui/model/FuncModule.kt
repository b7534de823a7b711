package org.brivivel.luoyanggonghui.model

// 首页模块, classifyId 对应 Constant.*_ID_STR
class FuncModule(
    var classifyId: String = "",
    var name: String = "",
    var list: MutableList<ServiceModule> = mutableListOf(),
    var img: String? = null,
    var subhead: String? = null,
    var url: String? = null,
    var link: String? = null
)
