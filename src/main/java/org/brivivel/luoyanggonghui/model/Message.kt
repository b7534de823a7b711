package org.brivivel.luoyanggonghui.model

// 消息
class Message(var id: Int = 0, var title: String? = null, var content: String? = null, var createTime: String? = null)
