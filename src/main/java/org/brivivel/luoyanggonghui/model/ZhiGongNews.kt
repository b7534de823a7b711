package org.brivivel.luoyanggonghui.model

// 职工新闻
class ZhiGongNews(var content: String? = null) : ZhiGongActive()
