package org.brivivel.luoyanggonghui.model

// 职工活动
open class ZhiGongActive(var id: Int = 0, var title: String? = null, var updateTime: String? = null, var img: String? = null)
