package org.brivivel.luoyanggonghui.model

/**
 * 接口返回: code 为 Constant.OK (20000) 时成功, data 为结果
 */
class Response<T>(var flag: Boolean, var code: Int, var message: String, var data: T)
