package org.brivivel.luoyanggonghui.model

// 首页导航: home 为模块, tab 为卡片
class HomeBean(var home: MutableList<FuncModule> = mutableListOf(), var tab: MutableList<FuncModule> = mutableListOf())
