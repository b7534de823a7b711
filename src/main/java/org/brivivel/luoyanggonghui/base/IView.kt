package org.brivivel.luoyanggonghui.base

/**
 * Marker for every screen a presenter talks to (EmptyContract.View needs nothing more).
 */
interface IView
