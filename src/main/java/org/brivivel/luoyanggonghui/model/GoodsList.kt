package org.brivivel.luoyanggonghui.model

// 购物车
class GoodsList(var list: MutableList<Goods> = mutableListOf())
