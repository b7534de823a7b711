package org.brivivel.luoyanggonghui.model

// 我的志愿队及其活动
class LaoMoZhiYuanDuiMine(
    var group: LaoMoZhiYuanDuiDetail? = null,
    var activities: MutableList<LaoMoZhiYuanDuiActive> = mutableListOf()
)
