/*
 * Lists outsourcing inquiries ten to a page through WaiXiePresenter and opens WaiXieDetailActivity
 * with a row's inquiryID on tap. The adapter's pageList asks for each page, the activity notes its
 * number, and the presenter answers through updateWaiXieList and dismissLoading, which both file
 * their result under that page. The presenter must be attached before pageList fires its first
 * request.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.WaiXieContract
import org.brivivel.luoyanggonghui.contract.WaiXiePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.WaiXieItem
import org.brivivel.luoyanggonghui.ui.adapter.WaiXieAdapter

/**
 * The outsourcing inquiries, paged; a row opens its parts.
 */
class WaiXieActivity : BaseActivity(), WaiXieContract.View {
    /**
     * Made on first use, in mInit, and attached there before any request can reach it.
     */
    private val mPresenter by lazy { WaiXiePresenter() }
    private val adapter = WaiXieAdapter(mutableListOf(), R.layout.adapter_waixie_item_layout)
    /**
     * The reply carries rows only, so this remembers which page was asked for: a full page 3
     * reports 31 rows in all, more than the 30 shown, so paging goes on; a short page reports 0.
     */
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("外协询价")
        // The detail screen reads the inquiry by the same "inquiryID" extra.
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, WaiXieDetailActivity::class.java).putExtra("inquiryID", adapter.data[position].inquiryID))
        }
        adapter.pageList(mRecyclerView) {
            page = it
            mPresenter.requestWaiXieList(it, 10)
        }
    }

    // The presenter passes on the rows alone: a full page may have a next one, a short one is the last.
    override fun updateWaiXieList(data: List<WaiXieItem>) =
        adapter.setPage(page, 10, CommonList(data.toMutableList(), if (data.size < 10) 0 else page * 10 + 1))

    override fun showLoading() = show()

    // Every reply dismisses the loading and only a good one brings rows, so until then the page stands as failed.
    override fun dismissLoading() {
        dismiss()
        adapter.setPage(page, 10, null)
    }
}
