/*
 * Shows the help entries as title-and-content rows and offers a button that opens the online
 * service through the host activity's openService.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.TradeUnionNews
import org.brivivel.luoyanggonghui.net.MineModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 联系我们: the online service button over the help information.
 */
class OnlineServiceActivity : BaseActivity() {
    private val adapter = textRows<TradeUnionNews> { listOf(it.title, it.content) }

    override fun getContextViewId(): Int = R.layout.activity_online_service

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("联系我们")
        findViewById<View>(R.id.btnService).setOnClickListener { getAct().openService() }
        bindList(adapter)
        // On failure the empty view switches to the network-error state. On success the rows are
        // replaced, so a reply with no entries leaves the list empty.
        load(MineModel.requestHelpInformationt(), { EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET) }) {
            adapter.setNewData(it)
        }
    }
}
