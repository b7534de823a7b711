package org.brivivel.luoyanggonghui.model

// 服务站
class LocationBean(
    var id: Int = 0,
    var name: String? = null,
    var address: String? = null,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0
)
