package org.brivivel.luoyanggonghui.net

import ic.b_2

import xb.a_2

// Subscribes on the io scheduler and observes on the main thread
class IoMainScheduler<T> : BaseScheduler<T>(b_2.d(), a_2.c())
