package org.brivivel.luoyanggonghui.model

// 商城专区
class ActivityTag(var id: Int = 0, var name: String? = null, var img: String? = null, var type: String? = null)
