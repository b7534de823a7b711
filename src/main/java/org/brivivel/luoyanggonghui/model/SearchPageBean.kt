package org.brivivel.luoyanggonghui.model

// 商品搜索请求
class SearchPageBean(var page: Int = 1, var size: Int = 10, var name: String = "")
