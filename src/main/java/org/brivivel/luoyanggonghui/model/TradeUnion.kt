package org.brivivel.luoyanggonghui.model

// 工会单位
class TradeUnion(var id: Int = 0, var unionName: String? = null)
