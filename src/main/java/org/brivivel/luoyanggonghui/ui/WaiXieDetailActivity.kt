/*
 * Shows one outsourcing inquiry: the "inquiryID" extra, 0 when missing, is sent to WaiXiePresenter
 * once per creation, and updateWaiXieDetail puts the inquiry's title in the top bar and its parts
 * in the list. The loading dialog is driven by the presenter through showLoading and
 * dismissLoading.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.WaiXieContract
import org.brivivel.luoyanggonghui.contract.WaiXiePresenter
import org.brivivel.luoyanggonghui.model.WaiXieDetail
import org.brivivel.luoyanggonghui.ui.adapter.WaiXiePartAdapter

/**
 * An outsourcing inquiry, extra "inquiryID": its parts.
 */
class WaiXieDetailActivity : BaseActivity(), WaiXieContract.View {
    private val mPresenter by lazy { WaiXiePresenter() }
    private val adapter = WaiXiePartAdapter(mutableListOf(), R.layout.adapter_waixie_part_item_layout)

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        // Attached before the request below, since the reply comes back through this view.
        mPresenter.attachView(this)
        backTopBar("询价详情")
        bindList(adapter)
        // Sent once from mInit; nothing here asks again after a failed load.
        mPresenter.requestWaiXieDetail(intent.getIntExtra("inquiryID", 0))
    }

    override fun updateWaiXieDetail(data: WaiXieDetail) {
        // Replaces the fixed 询价详情 once the detail has arrived.
        topbar.setTitle(data.title)
        adapter.setNewData(data.parts)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
