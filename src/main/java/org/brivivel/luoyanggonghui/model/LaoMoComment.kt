package org.brivivel.luoyanggonghui.model

// 志愿活动评论
class LaoMoComment(var id: Int = 0, var nickname: String? = null, var content: String? = null, var createTime: String? = null)
