/*
 * Adds the loading pair to IView for screens that show progress.
 */
package org.brivivel.luoyanggonghui.base

/**
 * The view side of every contract: presenters wrap their requests in showLoading/dismissLoading.
 */
interface BaseView : IView {
    fun showLoading()

    fun dismissLoading()
}
