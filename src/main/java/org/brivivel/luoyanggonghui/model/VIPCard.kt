package org.brivivel.luoyanggonghui.model

// 会员卡
class VIPCard(var id: Int = 0, var name: String? = null, var img: String? = null, var url: String? = null)
