package org.brivivel.luoyanggonghui.model

// 公告
class TypeDialogItem(
    var id: Int = 0,
    var noticeImg: String? = null,
    var noticeTitle: String? = null,
    var noticeUrl: String? = null
)
