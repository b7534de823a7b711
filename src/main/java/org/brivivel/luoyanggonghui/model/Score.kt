package org.brivivel.luoyanggonghui.model

// 积分记录
class Score(var id: Int = 0, var title: String? = null, var integral: Int = 0, var createTime: String? = null)
