package org.brivivel.luoyanggonghui.model

// 一页题目
class QuestionPage(var page: Int = 1, var questions: MutableList<Question> = mutableListOf())
