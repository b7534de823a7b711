package org.brivivel.luoyanggonghui.model

// 版本信息, whetherForceUpdate 为 "1" 时强制更新
class AppVersion(
    var versionCode: Int = 0,
    var versionNumber: String? = null,
    var downloadLink: String? = null,
    var whetherForceUpdate: String = "0",
    var updateContent: String? = null
)
