/*
 * Lists volunteer teams 10 a page as two text lines each, the team name and its captain, and opens
 * LaoMoZhiYuanDuiDetailActivity with the row's id on tap. load stores the requested page for
 * updateZhiYuanDui to pass to showPage with the answer. A failure marks load-more as failed and
 * shows the network error view, which reloads page 1 when tapped. The top bar's right menu opens
 * the two further pages.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDui
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 志愿队: the teams, 10 a page; a row opens the team's detail; 更多 leads to 我的志愿队 (my
 * team) and 志愿活动 (every team's activities).
 */
class LaoMoZhiYuanDuiActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy { LaoMoActivePresenter() }
    /**
     * A missing captain name leaves the second line as the label alone.
     */
    private val adapter = textRows<LaoMoZhiYuanDui> { listOf(it.groupName, "队长：${it.captainName ?: ""}") }
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("志愿队").addRightMenuButton(R.string.home_more,
            R.string.laomo_mine to { startNewActivity(LaoMoZhiYuanDuiMineActivity::class.java) },
            R.string.laomo_actives to { startNewActivity(LaoMoActiveListActivity::class.java) })
        bindList(adapter).setOnLoadMoreListener({ load(page + 1) }, mRecyclerView)
        adapter.emptyView.setOnClickListener { load(1) }
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, LaoMoZhiYuanDuiDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        load(1)
    }

    private fun load(p: Int) {
        page = p
        // Both filter arguments are empty strings here.
        mPresenter.requestLaoMoZhiYuanDuiList(p, 10, "", "")
    }

    override fun updateZhiYuanDui(data: CommonList<LaoMoZhiYuanDui>) = adapter.showPage(page, 10, data)

    override fun error() {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
