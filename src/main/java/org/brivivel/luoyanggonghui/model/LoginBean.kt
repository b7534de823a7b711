package org.brivivel.luoyanggonghui.model

// 登录用户, ismember 为 "0" 时不是会员, isBind 为 1 时已绑定社保卡
class LoginBean(
    var id: Int = 0,
    var phone: String = "",
    var nickname: String? = null,
    var avatar: String? = null,
    var ismember: String = "0",
    var isBind: Int = 0,
    var realName: String? = null,
    var idNumber: String? = null
)
