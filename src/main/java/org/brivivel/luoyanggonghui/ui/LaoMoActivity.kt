/*
 * Lists model workers 20 a page with load-more, loading page 1 on start. load stores the page it
 * asks for, and updateData passes that page and the size 20 to showPage with the answer. error
 * ignores the throwable, marks load-more as failed and turns the empty view into a network error
 * that reloads page 1 when tapped.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoContract
import org.brivivel.luoyanggonghui.contract.LaoMoPresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMo
import org.brivivel.luoyanggonghui.ui.adapter.WorkerRightItemAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 劳模名录: every model worker with the honours joined, 20 a page.
 */
class LaoMoActivity : BaseActivity(), LaoMoContract.View {
    private val mPresenter by lazy { LaoMoPresenter() }
    private val adapter = WorkerRightItemAdapter(mutableListOf(), R.layout.adapter_worker_right_item_layout)
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("劳模名录")
        bindList(adapter).setOnLoadMoreListener({ load(page + 1) }, mRecyclerView)
        adapter.emptyView.setOnClickListener { load(1) }
        load(1)
    }

    private fun load(p: Int) {
        page = p
        // The third argument is always an empty string here.
        mPresenter.requestLaoMoList(p, 20, "")
    }

    override fun updateData(data: CommonList<LaoMo>) = adapter.showPage(page, 20, data)

    override fun error(t: Throwable) {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
