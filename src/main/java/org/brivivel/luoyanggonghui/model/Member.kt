package org.brivivel.luoyanggonghui.model

// 会员 / 积分排名
class Member(var id: Int = 0, var nickname: String? = null, var avatar: String? = null, var integral: Double = 0.0)
