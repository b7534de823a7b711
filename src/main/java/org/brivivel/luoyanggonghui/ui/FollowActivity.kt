/*
 * Two modes, picked by the "news" argument taken from App. With none, it lists the user's followed
 * news and offers a button to FollowTagActivity. With a tag, it lists that tag's news by
 * classifyId and typeId, with load-more. getNews chooses the request the same way, and both modes
 * share one failure handler.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.adapter.StudyNewsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 我的关注: the followed news, or with App arg "news" (a tag from FollowTagActivity) the news of
 * that tag, 10 a page.
 */
class FollowActivity : BaseActivity() {
    private val adapter = StudyNewsAdapter(mutableListOf(), R.layout.adapter_study_news_item_layout)
    private var news: ServiceNews? = null
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        news = App.popArgs("news", null)
        bindList(adapter).setOnItemClickListener { _, _, position -> openNews(this, adapter, position) }
        adapter.emptyView.setOnClickListener { getNews(1) }
        val tag = news
        if (tag == null) {
            backTopBar("我的关注").addRightTextButton(R.string.title_follow, R.string.title_follow) {
                startNewActivity(FollowTagActivity::class.java)
            }
        } else {
            backTopBar(tag.name ?: "")
            adapter.setOnLoadMoreListener({ getNews(page + 1) }, findViewById(R.id.mRecyclerView))
        }
        getNews(1)
    }

    private fun getNews(p: Int) {
        // Shared failure: ends any pending load-more and shows the network-error empty view, whose
        // tap reloads page 1.
        val fail = {
            adapter.loadMoreFail()
            EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
        }
        val tag = news
        if (tag == null) load(ServiceModel.requestNewsFollowList(p, 10, App.loginUser.id, "", ""), fail) {
            // Without a tag there is no load-more, and each reply replaces the whole list.
            adapter.setNewData(it)
        } else load(ServiceModel.requestFollowList(p, 10, App.loginUser.id, tag.classifyId ?: "", tag.typeId ?: ""), fail) {
            // page moves only on success, so after a failed load-more the next attempt asks for
            // the same page; for example, page 2 fails, page stays 1, and load-more requests 2
            // again.
            page = p
            adapter.showPage(p, 10, it)
        }
    }
}
