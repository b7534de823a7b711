package org.brivivel.luoyanggonghui.model

// 活动作品, activityWorks 为作品编号
class OnlineWork(var id: Int = 0, var activityWorks: String? = null, var img: String? = null, var voteNum: Int = 0)
