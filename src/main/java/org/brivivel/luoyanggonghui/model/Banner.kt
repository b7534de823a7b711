package org.brivivel.luoyanggonghui.model

// 轮播: banner 为图片地址, hdUrl 为活动地址, bannerUrl 为外部链接
class Banner(
    var banner: String = "",
    var hdUrl: String = "",
    var bannerUrl: String? = null,
    var bannerName: String? = null
)
