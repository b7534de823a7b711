package org.brivivel.luoyanggonghui.model

// 劳模名录, 各荣誉为 "1" 时获得
class LaoMo(
    var name: String? = null,
    var countryCraftsmanRank: String? = null,
    var plainsCraftsmanRank: String? = null,
    var losBigCraftsmenRank: String? = null,
    var losCraftsmenRank: String? = null,
    var countryWorkersRank: String? = null,
    var provinceWorkersRank: String? = null,
    var cityWorkersRank: String? = null,
    var prefectureWorkersRank: String? = null,
    var countryMayDayRank: String? = null,
    var provinceMayDayRank: String? = null,
    var cityMayDayRank: String? = null,
    var prefectureMayDayRank: String? = null
)
