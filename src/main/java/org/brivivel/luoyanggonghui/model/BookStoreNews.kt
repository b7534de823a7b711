package org.brivivel.luoyanggonghui.model

import java.io.Serializable

// 职工书屋, img 为逗号分隔的图片地址
class BookStoreNews(
    var id: Int = 0,
    var typeId: String? = null,
    val img: String? = null,
    var study: String? = null,
    var site: String? = null,
    var assistant: String? = null
) : Serializable
