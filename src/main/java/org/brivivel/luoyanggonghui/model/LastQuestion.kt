package org.brivivel.luoyanggonghui.model

// 上次答题记录
class LastQuestion(var page: Int = 0, var profession: String? = null)
