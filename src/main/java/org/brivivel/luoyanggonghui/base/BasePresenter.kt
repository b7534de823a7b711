/*
 * Keeps the screen in one nullable slot; a later attachView replaces the earlier view.
 */
package org.brivivel.luoyanggonghui.base

/**
 * Holds the screen a presenter reports to. Screens call attachView before the first request;
 * until then mRootView is null and every mRootView?.x() is skipped.
 */
abstract class BasePresenter<V : IView> {

    var mRootView: V? = null

    fun attachView(view: V) {
        mRootView = view
    }
}
