package org.brivivel.luoyanggonghui.model

// 视频; collect, likeStatus 为 1 时已收藏/已点赞, stick 大于 0 时置顶
class VideoBean(
    var id: Int = 0,
    var url: String? = null,
    var title: String? = null,
    var likeCount: Int = 0,
    var collect: Int = 0,
    var likeStatus: Int = 0,
    var stick: Int = 0,
    var createTime: String? = null
)
