/*
 * Feedback screen: the user types a message and submits it, and below it the user's earlier
 * feedback is listed 20 per page. reload() resets page to 1 and asks the presenter, while
 * load-more increments page first, so updateData passes the requested page to showPage. A
 * successful submit toasts the returned text, clears the input and reloads, so the new entry is
 * fetched from page 1.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.FeedBackContract
import org.brivivel.luoyanggonghui.contract.FeedBackPresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FeedBack
import org.brivivel.luoyanggonghui.model.Message
import org.brivivel.luoyanggonghui.net.MineModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 意见反馈 / 职工信箱 (extra "title"): sends feedback of type "from" and lists the user's
 * feedback, 20 a page; a row opens its detail.
 */
class FeedBackActivity : BaseActivity(), FeedBackContract.View {
    private val mPresenter by lazy { FeedBackPresenter() }
    /**
     * Each row shows title, content and creation time, in that order.
     */
    private val adapter = textRows<Message> { listOf(it.title, it.content, it.createTime) }
    private var page = 1

    override fun getContextViewId(): Int = R.layout.activity_feed_back

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar(intent.getStringExtra("title") ?: "意见反馈")
        bindList(adapter).setOnLoadMoreListener({
            page++
            mPresenter.getFeedBackList(page, 20, App.loginUser.id)
        }, findViewById(R.id.mRecyclerView))
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, FeedBackDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        adapter.emptyView.setOnClickListener { reload() }
        findViewById<View>(R.id.btnSubmit).setOnClickListener {
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
            // The input is trimmed first, so input of only spaces counts as empty.
            if (TextUtils.isEmpty(content)) ToastUtils.showShort("请输入内容")
            else load(MineModel.requestFeedBack(FeedBack(content, intent.getStringExtra("from") ?: "0", App.loginUser.id))) {
                ToastUtils.showShort(it)
                findViewById<EditText>(R.id.etContent).setText("")
                reload()
            }
        }
        reload()
    }

    private fun reload() {
        page = 1
        mPresenter.getFeedBackList(1, 20, App.loginUser.id)
    }

    override fun updateData(data: CommonList<Message>) {
        adapter.showPage(page, 20, data)
    }

    /**
     * Ends any pending load-more and shows the network-error empty view; tapping it calls reload.
     */
    override fun error() {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }
}
