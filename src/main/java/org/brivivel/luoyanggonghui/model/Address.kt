package org.brivivel.luoyanggonghui.model

import java.io.Serializable

// 收货地址
class Address(
    var id: Int = 0,
    var userId: Int = 0,
    var name: String? = null,
    var tel: String? = null,
    var provinceId: Int = 0,
    var provinceName: String? = null,
    var cityId: Int = 0,
    var cityName: String? = null,
    var countyId: Int = 0,
    var countyName: String? = null,
    var areaCode: String? = null,
    var addressDetail: String? = null,
    var postalCode: String? = null,
    var isDefault: Int = 0,
    var deleteState: Int = 0,
    var addTime: String? = null,
    var updateTime: String? = null
) : Serializable
