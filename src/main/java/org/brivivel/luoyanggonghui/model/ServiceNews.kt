package org.brivivel.luoyanggonghui.model

// 资讯; 关注记录的 content 为标签 [{id, name}] 的 JSON 数组
class ServiceNews(
    var id: String = "",
    var classifyId: String? = null,
    var typeId: String? = null,
    var title: String? = null,
    var subtitle: String? = null,
    var img: String? = null,
    var link: String? = null,
    var browse: Int = 0,
    var createTime: String? = null,
    var isfocus: String? = null,
    var name: String? = null,
    var content: String = "[]"
)
