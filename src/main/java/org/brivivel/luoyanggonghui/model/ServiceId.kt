package org.brivivel.luoyanggonghui.model

// 商家客服
class ServiceId(var storeId: String? = null, var serviceId: String? = null)
