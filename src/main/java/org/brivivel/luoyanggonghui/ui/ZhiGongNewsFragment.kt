/*
 * Lists one module's rows of the ZHIGONG group ten to a page, with no top bar of its own. The "id"
 * argument picks the row type for ServicePresenter; replies reach updateZhiGongList or error,
 * which file them under the page last asked for. On tap, the "name" argument picks the detail
 * screen, and every detail reads the row's id from the same "id" extra.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ZhiGongNews
import org.brivivel.luoyanggonghui.ui.adapter.ZhiGongActiveAdapter

/**
 * The rows of a module of the ZHIGONG group ("id" is the row type); a row opens the detail that fits
 * the module, matched by its "name": 职工活动 the activity, 文化阵地 the culture site, others the news.
 */
class ZhiGongNewsFragment : BaseFragment(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    private val adapter = ZhiGongActiveAdapter(mutableListOf(), R.layout.adapter_zhigong_active_item_layout)
    /**
     * The page last asked for; updateZhiGongList and error both hand their result to setPage under
     * this number.
     */
    private var page = 1

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        // The layout is shared with screens that show a bar; here it is hidden.
        topbar.visibility = View.GONE
        adapter.setOnItemClickListener { _, _, position ->
            val detail = when (arguments?.getString("name")) {
                "职工活动" -> ZhiGongActiveDetailActivity::class.java
                "文化阵地" -> ZhiGongWenHuaDetailActivity::class.java
                else -> ZhiGongNewsDetailActivity::class.java
            }
            startActivity(Intent(getAct(), detail).putExtra("id", adapter.data[position].id))
        }
        adapter.pageList(mRecyclerView) {
            page = it
            // With an "id" of 7 this sends "7"; a missing key reads 0 and sends "0", and null
            // arguments send "null".
            mPresenter.requestZhiGongNewsList(it, 10, arguments?.getInt("id").toString())
        }
    }

    override fun updateZhiGongList(data: CommonList<ZhiGongNews>) = adapter.setPage(page, 10, data)

    /**
     * Any failure marks the current page failed so paging can retry it.
     */
    override fun error(throwable: Throwable) = adapter.setPage(page, 10, null)

    /**
     * This list shows no loading dialog; paging state comes only from updateZhiGongList and error.
     */
    override fun showLoading() {}

    override fun dismissLoading() {}

    companion object {
        /**
         * args is set as given; null leaves arguments null, so taps open the news detail.
         */
        fun newInstance(args: Bundle?): ZhiGongNewsFragment = ZhiGongNewsFragment().apply { arguments = args }
    }
}
