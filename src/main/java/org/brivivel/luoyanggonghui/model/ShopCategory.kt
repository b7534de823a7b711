package org.brivivel.luoyanggonghui.model

// 商品分类
class ShopCategory(var id: Int = 0, var name: String? = null, var children: List<ShopCategory>? = null)
