/*
 * Lists the social contact units by name. A tap hands the unit's link and name to BrowserActivity
 * through App.putArgs, and a failed load puts the empty view in the network-error state.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.TradeLink
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 社会联系单位: a row opens its link.
 */
class TradeUnionLinkActivity : BaseActivity() {
    private val adapter = textRows<TradeLink> { listOf(it.name) }

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("社会联系单位")
        bindList(adapter).setOnItemClickListener { _, _, position ->
            App.putArgs("url", adapter.data[position].link)
            App.putArgs("title", adapter.data[position].name)
            startNewActivity(BrowserActivity::class.java)
        }
        load(HomeModel.requestLink(), { EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET) }) {
            adapter.setNewData(it)
        }
    }
}
