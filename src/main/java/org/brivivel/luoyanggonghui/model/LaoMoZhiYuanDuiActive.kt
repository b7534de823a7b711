package org.brivivel.luoyanggonghui.model

// 志愿活动, likeStatus 为 1 时已点赞
open class LaoMoZhiYuanDuiActive(
    var id: Int = 0,
    var title: String? = null,
    var activityContent: String? = null,
    var images: String? = null,
    var createTime: String? = null,
    var readCount: Int = 0,
    var commentCount: Int = 0,
    var likeCount: Int = 0,
    var likeStatus: Int = 0,
    var integral: Int = 0
)
