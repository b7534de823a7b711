package org.brivivel.luoyanggonghui.model

// 分页请求
class PageBean(var page: Int = 1, var size: Int = 10, var userId: Int = 0)
