/*
 * Pairs a View that only extends IView with a Presenter interface that has no members.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.IView

/**
 * 空的contract
 */
interface EmptyContract {
    interface View : IView

    interface Presenter
}
