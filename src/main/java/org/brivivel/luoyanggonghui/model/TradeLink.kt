package org.brivivel.luoyanggonghui.model

// 社会联系单位
class TradeLink(var id: Int = 0, var name: String? = null, var link: String? = null)
