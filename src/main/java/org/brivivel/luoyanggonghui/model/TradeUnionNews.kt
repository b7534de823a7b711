package org.brivivel.luoyanggonghui.model

// 帮助信息
class TradeUnionNews(var id: Int = 0, var title: String? = null, var content: String? = null)
