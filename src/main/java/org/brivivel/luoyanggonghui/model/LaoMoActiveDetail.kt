package org.brivivel.luoyanggonghui.model

// 志愿活动详情
class LaoMoActiveDetail : LaoMoZhiYuanDuiActive()
