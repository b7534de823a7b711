package org.brivivel.luoyanggonghui.model

// 吐槽 / 反馈
class FeedBack(
    var content: String? = null,
    var type: String? = null,
    var userId: Int = 0,
    var id: Int = 0,
    var reply: String? = null,
    var createTime: String? = null
)
