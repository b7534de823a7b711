package org.brivivel.luoyanggonghui.model

// 职业标签
class Tag(var id: Int = 0, var classifyName: String? = null)
