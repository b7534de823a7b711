package org.brivivel.luoyanggonghui.model

/**
 * 分页结果: rows 为本页数据, total 为总条数; 公告分页的数据在 list 中
 */
class CommonList<T>(
    var rows: MutableList<T> = mutableListOf(),
    var total: Int = 0,
    var list: MutableList<T>? = null
)
