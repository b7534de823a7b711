package org.brivivel.luoyanggonghui.model

// 外协询价零件
class InquiryPart(
    var name: String? = null,
    var materialName: String? = null,
    var size1: String? = null,
    var size2: String? = null,
    var size3: String? = null,
    var useAmountOfYear: String? = null,
    var craftName: String? = null,
    var description: String? = null,
    var img: String? = null
)
