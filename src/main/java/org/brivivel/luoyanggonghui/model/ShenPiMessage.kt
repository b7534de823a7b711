package org.brivivel.luoyanggonghui.model

// 志愿队入队申请, audit 为空时待审核
class ShenPiMessage(var id: Int = 0, var name: String? = null, var phoneNumber: String? = null, var audit: String? = null)
