package org.brivivel.luoyanggonghui.model

// 志愿队详情
class LaoMoZhiYuanDuiDetail(var captainPhone: String? = null, var introduce: String? = null) : LaoMoZhiYuanDui()
