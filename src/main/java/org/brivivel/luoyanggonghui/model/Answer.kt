package org.brivivel.luoyanggonghui.model

// 题目选项
class Answer(var indexStr: String? = null, var text: String? = null, var isSelect: Boolean = false)
