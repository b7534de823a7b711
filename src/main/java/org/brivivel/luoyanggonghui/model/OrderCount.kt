package org.brivivel.luoyanggonghui.model

// 订单角标
class OrderCount(var stayPayment: Int = 0, var stayShipments: Int = 0, var stayReceiving: Int = 0, var stayEvaluate: Int = 0)
