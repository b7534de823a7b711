/*
 * Pages through the user's messages 20 at a time. getMessage loads a page through load, and only a
 * success moves page forward, so load-more always asks for the page after the last one shown.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.Message
import org.brivivel.luoyanggonghui.net.MineModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 消息: the user's system notices, 20 a page.
 */
class MessageActivity : BaseActivity() {
    private val adapter = textRows<Message> { listOf(it.title, it.content, it.createTime) }
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("消息")
        bindList(adapter).setOnLoadMoreListener({ getMessage(page + 1) }, findViewById(R.id.mRecyclerView))
        // Tapping the empty view reloads from page 1.
        adapter.emptyView.setOnClickListener { getMessage(1) }
        getMessage(1)
    }

    private fun getMessage(p: Int) {
        // A failure leaves page unchanged, marks the footer failed and shows the network error
        // view.
        load(MineModel.requestMessage(p, 20, App.loginUser.id), {
            adapter.loadMoreFail()
            EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
        }) {
            // Updated only on success, so a failed page is asked for again next time.
            page = p
            adapter.showPage(p, 20, it)
        }
    }
}
