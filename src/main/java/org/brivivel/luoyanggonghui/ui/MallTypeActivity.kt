/*
 * Reuses the whole mall screen for one category by overriding load. The same requests go to
 * MallTypePresenter, with the categories and goods filtered by the "pId" extra.
 */
package org.brivivel.luoyanggonghui.ui

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.MallTypePresenter

/**
 * One mall category (extras "pId" and "title"): the mall home's banners and zones, with the
 * category's sub-categories and goods.
 */
class MallTypeActivity : MallActivity() {
    /**
     * This presenter is separate from MallActivity's private one, which this class never touches.
     */
    private val mPresenter by lazy { MallTypePresenter() }

    override fun load() {
        // A missing extra gives 0.
        val pId = intent.getIntExtra("pId", 0)
        mPresenter.attachView(this)
        mPresenter.getHomeBanner(Constant.TYPE_MALL)
        mPresenter.requestFilterCategory(1, 10, pId)
        mPresenter.requestHomeActivityTag()
        mPresenter.getGoods("", 1, 20, pId)
    }
}
