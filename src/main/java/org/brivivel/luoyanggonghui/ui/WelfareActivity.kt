/*
 * Lists member welfare items ten to a page straight from ServiceModel and opens
 * WelfareDetailActivity with a row's id on tap. The bar title comes from App's args, with 会员服务
 * when none was left. Each page request has its own subscriber, which hands the reply, or null on
 * failure, to adapter.setPage under the page it asked for.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.WelfareDetail
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.adapter.WelfareAdapter

/**
 * The member welfare list (App args "title"; "url" is dropped); a row opens its detail.
 */
class WelfareActivity : BaseActivity() {
    private val adapter = WelfareAdapter(mutableListOf(), R.layout.adapter_welfare_item_layout)

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        App.popArgs<String>("url", null)
        // When no "title" was left in App's args, the bar reads 会员服务.
        backTopBar(App.popArgs("title", "会员服务"))
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, WelfareDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        // page is captured by this subscriber, so a late reply is still filed under the page that
        // asked for it rather than a newer one.
        adapter.pageList(mRecyclerView) { page ->
            ServiceModel.requestWelfareList(page, 10, "", "")
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<WelfareDetail>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<CommonList<WelfareDetail>>) {
                        // it.data carries both the rows and the count that setPage uses to decide
                        // whether more pages follow.
                        adapter.setPage(page, 10, it.data)
                    }

                    override fun onError(t: Throwable) {
                        // App.rxErrorHandler sees the error first; then the page is marked failed
                        // with null so the list can offer a retry.
                        super.onError(t)
                        adapter.setPage(page, 10, null)
                    }
                })
        }
    }
}
