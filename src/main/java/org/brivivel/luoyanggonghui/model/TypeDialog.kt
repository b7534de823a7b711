package org.brivivel.luoyanggonghui.model

// 首页弹窗: 维护公告, 广告, 悬浮小窗
class TypeDialog(
    var maintenanceNotices: TypeDialogItem? = null,
    var adsPopup: TypeDialogItem? = null,
    var smallPopup: TypeDialogItem? = null
)
