package org.brivivel.luoyanggonghui.model

// 物流轨迹
class LogisticsData(var context: String? = null, var time: String? = null)
