/*
 * List of innovation studios, 10 per page, with a top-bar action that checks the user's own
 * studio. load(p) records p as the current page and then asks the presenter. updateGongZuoShiList
 * hands that page number to showPage, which keeps request and reply paired. The my-studio reply
 * arrives either at updateMyGongZuoShiDetail, which routes by audit state, or at toCreate, which
 * opens the create form.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.ui.adapter.ChuangXinGongZuoShiAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 创新工作室: the studios, 10 a page; a row opens its detail. 我的工作室 opens my studio, its
 * review result or the create screen, as requestMyChuangXinGongZuoShi answers.
 */
class ChuangXinGongZuoShiActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    private val adapter = ChuangXinGongZuoShiAdapter(mutableListOf(), R.layout.adapter_chuangxin_item_layout)
    /**
     * The page of the latest request, read when its reply arrives.
     */
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("创新工作室").addRightTextButton(R.string.studio_mine, R.string.studio_mine) {
            mPresenter.requestMyChuangXinGongZuoShi(App.loginUser.id)
        }
        // Load-more asks for the page after the current one; for example, with page 1 shown it
        // calls load(2).
        bindList(adapter).setOnLoadMoreListener({ load(page + 1) }, mRecyclerView)
        // Retry from the empty view starts again at page 1.
        adapter.emptyView.setOnClickListener { load(1) }
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, ChuangXinGongZuoShiDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        load(1)
    }

    private fun load(p: Int) {
        page = p
        mPresenter.requestGongZuoShiList(mapOf("page" to p.toString(), "size" to "10"))
    }

    override fun updateGongZuoShiList(data: CommonList<ChuangXinGongZuoShi>) = adapter.showPage(page, 10, data)

    override fun updateMyGongZuoShiDetail(data: ChuangXinGongZuoShi) {
        // audit "1" is an approved studio; any other value is shown on the result screen.
        if (data.audit == "1") {
            startNewActivity(Intent(this, ChuangXinGongZuoShiDetailActivity::class.java).putExtra("id", data.id).putExtra("mine", true))
        } else {
            startNewActivity(Intent(this, ChuangXinCreateResultActivity::class.java)
                    .putExtra("audit", data.audit?.toIntOrNull() ?: 0).putExtra("unauditReason", data.unauditReason))
        }
    }

    override fun toCreate(data: ChuangXinGongZuoShi?) {
        startNewActivity(Intent(this, ChuangXinCreateUpdateActivity::class.java).putExtra("from", 0).putExtra("title", "创建工作室"))
    }

    /**
     * A failure ends any pending load-more and turns the empty view to the network-error look.
     */
    override fun error(throwable: Throwable) {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
