package org.brivivel.luoyanggonghui.model

// 商城分类
class GoodsFilter(var list: MutableList<ShopCategory> = mutableListOf())
