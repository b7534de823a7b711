/*
 * Lists the activities of every team 10 a page through LaoMoHomeAdapter and opens
 * LaoMoActiveDetailActivity with a row's id on tap. mInit only wires the list; the first load
 * comes from onResume, which also reloads page 1 each time the page returns to the front. load
 * stores the page it asks for so that updateActiveList can pass it to showPage with the answer. A
 * failure marks load-more as failed and shows the network error, whose tap reloads page 1.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.ui.adapter.LaoMoHomeAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 志愿活动: every team's activities, 10 a page, newest first; a row opens its detail.
 */
class LaoMoActiveListActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy { LaoMoActivePresenter() }
    private val adapter = LaoMoHomeAdapter(mutableListOf(), R.layout.adapter_laomo_home_item_layout)
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar(getString(R.string.laomo_actives))
        bindList(adapter).setOnLoadMoreListener({ load(page + 1) }, mRecyclerView)
        adapter.emptyView.setOnClickListener { load(1) }
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, LaoMoActiveDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
    }

    // Reloaded on every return, so a read, like or comment made in the detail shows here.
    override fun onResume() {
        super.onResume()
        load(1)
    }

    private fun load(p: Int) {
        page = p
        // The logged-in user's id goes with every page request, as a string like the page and
        // size.
        mPresenter.requestLaoMoActiveList(mapOf("page" to p.toString(), "size" to "10", "userId" to App.loginUser.id.toString()))
    }

    override fun updateActiveList(data: CommonList<LaoMoZhiYuanDuiActive>) = adapter.showPage(page, 10, data)

    override fun error() {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
