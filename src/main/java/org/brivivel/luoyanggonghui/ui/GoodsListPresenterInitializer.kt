/*
 * Supplies a new GoodsListPresenter on each call, as a no-argument function.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.contract.GoodsListPresenter

internal class GoodsListPresenterInitializer : () -> GoodsListPresenter {
    override fun invoke() = GoodsListPresenter()
}
