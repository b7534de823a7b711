/*
 * Paged legal-aid list, 10 per page. pageList hands the requested page to the lambda, which stores
 * it in page before asking the presenter. updateFalvList and error both answer setPage with that
 * stored number, the error case with null data. Tapping a row opens FalvDetailActivity with the
 * item's id.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FalvComment

/**
 * The legal-aid list; a row opens its detail.
 */
class FalvActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    /**
     * The page of the request in flight; only the pageList lambda sets it.
     */
    private var page = 1
    private val adapter = object : BaseQuickAdapter<FalvComment, BaseViewHolder>(R.layout.adapter_simple_text_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: FalvComment) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvContent, item.content)
            // createTime is shown exactly as received, without formatting.
            helper.setText(R.id.tvTime, item.createTime)
        }
    }

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("法律援助")
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, FalvDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        adapter.pageList(mRecyclerView) {
            page = it
            mPresenter.requestFalvComment(it, 10)
        }
    }

    override fun updateFalvList(data: CommonList<FalvComment>) = adapter.setPage(page, 10, data)

    /**
     * The failure is reported to the adapter as the stored page with null data.
     */
    override fun error(throwable: Throwable) = adapter.setPage(page, 10, null)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
