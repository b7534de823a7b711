package org.brivivel.luoyanggonghui.contract

// 书籍 / 电子书
class BookStoreDetail(var id: Int = 0, var title: String? = null, var img: String? = null, var content: String? = null)
