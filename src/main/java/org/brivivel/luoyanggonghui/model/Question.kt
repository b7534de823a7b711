package org.brivivel.luoyanggonghui.model

// 题目, isChoice 为 true 时单选
class Question(
    var id: Int = 0,
    var title: String? = null,
    var source: String? = null,
    var analysis: String? = null,
    var isChoice: Boolean = true,
    var answerList: List<Answer> = emptyList(),
    // 答题人, 提交时填写
    var userId: Int = 0
)
