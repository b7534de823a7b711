package org.brivivel.luoyanggonghui.model

// 完善信息弹窗
class ComplateDetail(
    var isShow: Boolean = false,
    var perfectId: Int = 0,
    var title: String? = null,
    var remark: String? = null,
    var field: String? = null
)
