package org.brivivel.luoyanggonghui.model

// 省市区, sons 为下一级
class Province(var id: Int = 0, var name: String? = null, var sons: List<Province> = emptyList())
