package org.brivivel.luoyanggonghui.model

// 志愿队
open class LaoMoZhiYuanDui(var id: Int = 0, var groupName: String? = null, var captainName: String? = null)
