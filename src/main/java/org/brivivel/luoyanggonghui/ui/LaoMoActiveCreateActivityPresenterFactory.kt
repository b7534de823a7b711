/*
 * Hands out a fresh LaoMoActivePresenter on every invoke, so it serves as a plain () ->
 * LaoMoActivePresenter function.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter

/**
 * 创建活动创建界面使用的 Presenter
 */
internal object LaoMoActiveCreateActivityPresenterFactory :
        Function0<LaoMoActivePresenter> {
    override fun invoke(): LaoMoActivePresenter = LaoMoActivePresenter()
}
