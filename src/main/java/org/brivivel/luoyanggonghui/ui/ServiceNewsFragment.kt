/*
 * Shows a paged list of news for a classify id and a type id taken from the fragment's arguments,
 * ten rows per request. pageList calls the given block with a page number. The subscriber hands
 * the reply's data, or null on failure, to setPage for that page. A row tap goes to openNews with
 * the host activity and the adapter.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.adapter.ServiceNewsAdapter

/**
 * The news of one module: "parentId" is the group (the classifyId), "id" the module (the typeId),
 * each an Int or a String. A row opens BrowserActivity as JiuYeActivity's rows do.
 */
class ServiceNewsFragment : BaseFragment() {
    private val adapter = ServiceNewsAdapter(mutableListOf(), R.layout.adapter_jiuye_item_layout)

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        // The host shows the top bar.
        topbar.visibility = View.GONE
        // toString accepts both the Int values StudyActivity puts and the String values
        // TradeNewsActivity puts. For example, putInt 12 reads as "12", and a missing key becomes
        // "".
        val classifyId = arguments?.get("parentId")?.toString() ?: ""
        val typeId = arguments?.get("id")?.toString() ?: ""
        adapter.setOnItemClickListener { _, _, position -> openNews(getAct(), adapter, position) }
        adapter.pageList(mRecyclerView) { page ->
            ServiceModel.requestAppNewsList(page, 10, App.loginUser.id, classifyId, typeId)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<ServiceNews>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<CommonList<ServiceNews>>) {
                        adapter.setPage(page, 10, it.data)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        adapter.setPage(page, 10, null)
                    }
                })
        }
    }

    companion object {
        /**
         * The arguments are attached before the fragment is added, so mInit can read them.
         */
        fun newInstance(args: Bundle?): ServiceNewsFragment = ServiceNewsFragment().apply { arguments = args }
    }
}
