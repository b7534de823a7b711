package org.brivivel.luoyanggonghui.model

// 商家
class ShopDetail(var id: Int = 0, var name: String? = null, var logo: String? = null, var introduce: String? = null)
