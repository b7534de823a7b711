package org.brivivel.luoyanggonghui.model

// 外协询价详情
class WaiXieDetail(var inquiryID: Int = 0, var title: String? = null, var parts: MutableList<InquiryPart> = mutableListOf())
