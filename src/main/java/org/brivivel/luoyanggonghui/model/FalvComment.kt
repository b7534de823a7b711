package org.brivivel.luoyanggonghui.model

// 法律援助
class FalvComment(var id: Int = 0, var title: String? = null, var content: String? = null, var createTime: String? = null)
