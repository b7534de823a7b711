/*
 * Shows one activity and its comments. mInit counts a read, then asks for the detail and the first
 * comment page; the detail fills the header and like state, and comments arrive 20 a page through
 * updateActiveComment. The heart changes the stored detail and redraws at once, while a sent
 * comment, once accepted, clears the input and reloads comments from page 1. The field page always
 * holds the page last asked for, which showPage receives with the answer.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_laomo_active_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMoActiveDetail
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.utils.CallUtils
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 活动详情 (extra "id"): opening it counts a read; the heart likes or unlikes it; the comments
 * list 20 a page under it, and 发送 adds one.
 */
class LaoMoActiveDetailActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy { LaoMoActivePresenter() }
    private val adapter = textRows<LaoMoComment> { listOf(it.nickname, it.content, it.createTime) }
    /**
     * Read from the intent on first use; it is 0 when the extra is missing.
     */
    private val id by lazy { intent.getIntExtra("id", 0) }
    /**
     * Null until updateActiveDetail runs, and the heart ignores taps while it is null.
     */
    private var detail: LaoMoActiveDetail? = null
    private var page = 1

    override fun getContextViewId(): Int = R.layout.activity_laomo_active_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("活动详情")
        bindList(adapter).setOnLoadMoreListener({ loadComments(page + 1) }, mRecyclerView)
        adapter.emptyView.setOnClickListener { loadComments(1) }
        ivLike.setOnClickListener {
            val d = detail ?: return@setOnClickListener
            // The like call reports nothing back, so the heart and count flip here.
            mPresenter.requestLove(mapOf("id" to id, "userId" to App.loginUser.id))
            // The count changes before the status because it reads the old status: liked with 8
            // likes becomes 7 and unliked, unliked with 8 becomes 9 and liked.
            d.likeCount += if (d.likeStatus == 1) -1 else 1
            d.likeStatus = if (d.likeStatus == 1) 0 else 1
            showLike(d)
        }
        btnSend.setOnClickListener {
            val content = etComment.text.toString().trim()
            if (TextUtils.isEmpty(content)) ToastUtils.showShort("请输入评论内容")
            else mPresenter.requestComment(mapOf("activityId" to id.toString(), "userId" to App.loginUser.id.toString(), "content" to content))
        }
        mPresenter.requestReadCount(mapOf("id" to id))
        mPresenter.requestLaoMoActiveDetail(mapOf("id" to id.toString(), "userId" to App.loginUser.id.toString()))
        loadComments(1)
    }

    private fun loadComments(p: Int) {
        page = p
        // All values are sent as strings, the page and the size 20 included.
        mPresenter.requestLaoMoActiveCommentList(mapOf("activityId" to id.toString(), "page" to p.toString(), "size" to "20"))
    }

    private fun showLike(d: LaoMoActiveDetail) {
        ivLike.setImageResource(if (d.likeStatus == 1) R.drawable.icon_video_005 else R.drawable.icon_video_004)
        tvLickNum.text = d.likeCount.toString()
    }

    override fun updateActiveDetail(data: LaoMoActiveDetail) {
        detail = data
        tvTitle.text = data.title
        // Only the date part of createTime is shown, in yyyy-MM-dd form.
        tvActivityTime.text = CallUtils.formatDateStr(data.createTime, "yyyy-MM-dd")
        tvContent.text = data.activityContent
        tvReadNum.text = "阅读 ${data.readCount}"
        // images is a comma-separated list; only its first entry becomes the thumbnail, which
        // otherwise keeps the visibility the layout gives it.
        if (!TextUtils.isEmpty(data.images)) {
            ivThumb.visibility = View.VISIBLE
            App.loadImageWithGlide(data.images!!.split(",")[0], ivThumb)
        }
        showLike(data)
    }

    override fun updateActiveComment(data: CommonList<LaoMoComment>) = adapter.showPage(page, 20, data)

    override fun updateComment(data: Response<String>) {
        ToastUtils.showShort("评论成功")
        etComment.setText("")
        loadComments(1)
    }

    /**
     * Any failure marks load-more as failed and shows the network error view, whose tap reloads
     * comments from page 1.
     */
    override fun error() {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
