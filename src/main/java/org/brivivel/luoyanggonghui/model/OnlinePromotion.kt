package org.brivivel.luoyanggonghui.model

// 线上活动
class OnlinePromotion(var id: Int = 0, var title: String? = null, var img: String? = null, var content: String? = null)
