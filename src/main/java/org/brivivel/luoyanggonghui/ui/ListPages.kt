/*
 * Helpers for a list that loads page by page on demand. pageList sets up the list and fires the
 * first load. The caller's load callback must answer each page by calling setPage, which fills the
 * adapter and tells the footer whether more pages follow. openNews turns a news row tap into a
 * browser screen, passing most of the row through App args.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * The list setup of JiuYeActivity: a vertical list with the 1px divider, the adapter bound with
 * the empty view, load-more asking for the page after the rows shown (pages of [size]) and a tap
 * on the empty view for page 1.
 */
fun BaseQuickAdapter<*, *>.pageList(recyclerView: RecyclerView, size: Int = 10, load: (page: Int) -> Unit) {
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL).apply {
        setDrawable(recyclerView.resources.getDrawable(R.drawable.divider_height_1))
    })
    bindToRecyclerView(recyclerView)
    setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
    // The next page is worked out from the rows held. With size 10 and 20 rows shown, load-more
    // asks for page 3; this assumes every earlier page was full.
    setOnLoadMoreListener({ load(data.size / size + 1) }, recyclerView)
    // Tapping the empty view, shown for no data or a failed load, starts over from page 1.
    emptyView.setOnClickListener { load(1) }
    // Page 1 is requested before this returns, so the caller's load must already be able to run.
    load(1)
}

/**
 * One page into the list, as JiuYeActivity.setHomeNews does: page 1 replaces the rows, and
 * load-more ends once page * size covers the total. Null is a failed page.
 */
fun <T> BaseQuickAdapter<T, *>.setPage(page: Int, size: Int, list: CommonList<out T>?) {
    // A failed page keeps the rows already held and marks the footer failed so the user can retry.
    // The empty view switches to the network error state.
    if (list == null) {
        loadMoreFail()
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_ERROR_NET)
        return
    }
    if (page == 1) {
        // Page 1 replaces the rows; later pages append to them.
        data.clear()
    }
    data.addAll(list.rows)
    // With size 10 and total 25, page 2 (20 < 25) leaves load-more open and page 3 (30 >= 25) ends
    // it.
    if (page * size >= list.total) loadMoreEnd() else loadMoreComplete()
    // Setting no data here clears an earlier error state; the adapter shows the empty view only
    // while it has no rows.
    EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_NO_DATA)
    notifyDataSetChanged()
}

/**
 * A news row tap, as JiuYeActivity's: BrowserActivity with the share extras and the follow args,
 * and the row's view count goes up by 1 locally.
 */
fun openNews(act: BaseActivity, adapter: BaseQuickAdapter<ServiceNews, *>, position: Int) {
    val item = adapter.data[position]
    val intent = Intent(act, BrowserActivity::class.java)
    intent.putExtra("from", 2)
    intent.putExtra("desc", item.subtitle ?: "")
    intent.putExtra("iconUrl", item.img ?: "")
    // A row without a link opens the news H5 page built from its id and classifyId.
    App.putArgs("url", if (TextUtils.isEmpty(item.link)) Constant.URL_NEWS_H5 +
            "id=${item.id}&classifyId=${item.classifyId}" else item.link)
    App.putArgs("id", item.typeId ?: "")
    App.putArgs("classifyId", item.classifyId ?: "")
    App.putArgs("isfocus", item.isfocus ?: "")
    App.putArgs("title", item.title)
    App.putArgs("news_id", item.id)
    App.putArgs("position", position)
    // The shown view count rises at once; the server's count is not read back here.
    item.browse = item.browse + 1
    adapter.notifyDataSetChanged()
    act.startNewActivity(intent)
}
