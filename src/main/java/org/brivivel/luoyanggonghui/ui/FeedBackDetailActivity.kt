/*
 * Shows one feedback entry by its id extra: the presenter's reply fills content, reply and time,
 * and an error closes the screen.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.TextView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.FeedBackDetailContract
import org.brivivel.luoyanggonghui.contract.FeedBackDetailPresenter
import org.brivivel.luoyanggonghui.model.FeedBack

/**
 * 反馈详情 of extra "id": the feedback and its reply.
 */
class FeedBackDetailActivity : BaseActivity(), FeedBackDetailContract.View {
    private val mPresenter by lazy { FeedBackDetailPresenter() }

    override fun getContextViewId(): Int = R.layout.activity_feed_back_detail

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("反馈详情")
        // Attached before the request so the reply reaches updateData.
        mPresenter.getFeedBackDetail(intent.getIntExtra("id", 0))
    }

    override fun updateData(data: FeedBack) {
        findViewById<TextView>(R.id.tvContent).text = data.content
        // A null reply shows the no-reply text instead of an empty field.
        findViewById<TextView>(R.id.tvReply).text = data.reply ?: "暂无回复"
        findViewById<TextView>(R.id.tvTime).text = data.createTime
    }

    // The presenter has already toasted the reason.
    override fun error() = finish()
}
