package org.brivivel.luoyanggonghui.model

import java.io.Serializable

// 服务分组下的栏目, url 不为空时打开网页
class ServiceModule(var id: Int = 0, var name: String = "", var url: String? = null, var parentId: Int = 0) : Serializable
