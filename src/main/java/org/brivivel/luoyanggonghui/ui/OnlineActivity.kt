/*
 * Shows the first online activity and its works. mInit asks for one activity; only when one comes
 * back does it show the description and first image and start the paged works list. loadWorks
 * fetches each page and setPage merges it. A tap on a work sends a vote for the logged-in user
 * and, on success, raises the shown count by one.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_online.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.OnlinePromotion
import org.brivivel.luoyanggonghui.model.OnlineWork
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.SkillModel
import org.brivivel.luoyanggonghui.ui.adapter.OnlinePromotionPlayerAdapter

/**
 * The current online activity (App args "title"; "url" is dropped) and its works in two columns;
 * tapping a work votes for it.
 */
class OnlineActivity : BaseActivity() {
    private val adapter = OnlinePromotionPlayerAdapter(mutableListOf(), R.layout.adapter_online_work_item_layout)

    override fun getContextViewId(): Int = R.layout.activity_online

    override fun mInit(savedInstanceState: Bundle?) {
        // Takes the "url" arg without using it.
        App.popArgs<String>("url", null)
        // Uses the title arg, or 在线活动 when none is set.
        backTopBar(App.popArgs("title", "在线活动"))
        adapter.setOnItemClickListener { _, _, position -> vote(adapter.data[position], position) }
        // Asks for page 1 with one row, and only that first activity is used.
        SkillModel.requestActivityList(1, 1)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<OnlinePromotion>>>(App.rxErrorHandler) {
                override fun onNext(it: Response<CommonList<OnlinePromotion>>) {
                    // With no activity in the reply, the screen keeps only its title and no works
                    // are loaded.
                    val item = it.data?.rows?.firstOrNull() ?: return
                    tvContent.text = item.content
                    // img may hold several URLs joined by commas, and only the first is shown.
                    item.img?.let { App.loadImageWithGlide(it.split(",")[0], ivThumb) }
                    // pageList sets a linear layout with a divider and requests page 1 at once.
                    adapter.pageList(mRecyclerView) { page -> loadWorks(item.id, page) }
                    // Replaces pageList's linear layout with two columns.
                    mRecyclerView.layoutManager = GridLayoutManager(getAct(), 2)
                }
            })
    }

    /**
     * Pages hold 10 works, matching the size setPage uses to end load-more.
     */
    private fun loadWorks(activityId: Int, page: Int) {
        SkillModel.requestActivityWorkList(page, 10, activityId)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<OnlineWork>>>(App.rxErrorHandler) {
                override fun onNext(it: Response<CommonList<OnlineWork>>) {
                    adapter.setPage(page, 10, it.data)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A failed request counts as a failed page.
                    adapter.setPage(page, 10, null)
                }
            })
    }

    private fun vote(work: OnlineWork, position: Int) {
        SkillModel.requestJoinVote(work.id, App.loginUser.id)
            .subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onNext(it: Response<String>) {
                    if (it.code == Constant.OK) {
                        // The vote is counted locally only when the server accepts it.
                        work.voteNum = work.voteNum + 1
                        adapter.notifyItemChanged(position)
                    }
                    // The server's message is shown whether or not the vote was accepted.
                    ToastUtils.showShort(it.message)
                }
            })
    }
}
