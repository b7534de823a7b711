package org.brivivel.luoyanggonghui.model

import java.io.Serializable

// 服务分组
class ServiceGroup(var id: Int = 0, var name: String = "", var list: MutableList<ServiceModule> = mutableListOf()) : Serializable
