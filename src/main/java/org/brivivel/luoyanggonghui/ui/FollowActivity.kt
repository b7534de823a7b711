package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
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
        bindList(adapter).setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            val url = if (TextUtils.isEmpty(item.link)) Constant.URL_NEWS_H5 +
                    "id=${item.id}&classifyId=${item.classifyId}" else item.link
            val intent = Intent(this, BrowserActivity::class.java)
            intent.putExtra("from", 2)
            intent.putExtra("desc", item.subtitle ?: "")
            intent.putExtra("iconUrl", item.img ?: "")
            App.putArgs("url", url)
            App.putArgs("id", item.typeId ?: "")
            App.putArgs("classifyId", item.classifyId ?: "")
            App.putArgs("isfocus", item.isfocus ?: "")
            App.putArgs("title", item.title)
            App.putArgs("news_id", item.id)
            App.putArgs("position", position)
            item.browse = item.browse + 1
            adapter.notifyDataSetChanged()
            startNewActivity(intent)
        }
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
        val fail = {
            adapter.loadMoreFail()
            EmptyViewUtils.refreshEmptyView(adapter.emptyView, 3)
        }
        val tag = news
        if (tag == null) load(ServiceModel.requestNewsFollowList(p, 10, App.loginUser.id, "", ""), fail) {
            adapter.setNewData(it)
        } else load(ServiceModel.requestFollowList(p, 10, App.loginUser.id, tag.classifyId ?: "", tag.typeId ?: ""), fail) {
            page = p
            adapter.showPage(p, 10, it)
        }
    }
}
