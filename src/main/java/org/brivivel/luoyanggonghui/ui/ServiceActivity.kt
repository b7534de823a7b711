/*
 * Lists the service groups, each row showing the group's name and its modules' names. The activity
 * attaches itself to ServicePresenter and calls getService. It receives the result through the
 * ServiceContract.View callbacks refresh or error, which set the list and the empty view. Tapping
 * a row passes the whole group to ServiceNewsActivity.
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
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * The service groups; a group opens its modules in ServiceNewsActivity, as the home tab card does.
 * The top bar's 更多 leads to the outsourcing inquiries and the points mall.
 */
class ServiceActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    private val adapter = object : BaseQuickAdapter<ServiceGroup, BaseViewHolder>(R.layout.adapter_simple_text_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: ServiceGroup) {
            helper.setText(R.id.tvTitle, item.name)
            // For example, modules A and B show as A、B, and a group with no modules shows an empty
            // second line.
            helper.setText(R.id.tvContent, item.list.joinToString("、") { it.name })
        }
    }

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("职工服务").addRightMenuButton(R.string.home_more,
            R.string.service_waixie to { startNewActivity(WaiXieActivity::class.java) },
            R.string.service_mall to { startNewActivity(MallActivity::class.java) })
        // Both tag and index are 0 for this entry, and the group itself travels as the item extra.
        bindList(adapter).setOnItemClickListener { _, _, position ->
            val intent = Intent(this, ServiceNewsActivity::class.java)
            intent.putExtra("tag", 0)
            intent.putExtra("index", 0)
            intent.putExtra("item", adapter.data[position])
            startNewActivity(intent)
        }
        // Tapping the empty view retries, which matters after error has put it in the
        // network-error state.
        adapter.emptyView.setOnClickListener { load() }
        load()
    }

    private fun load() {
        show()
        mPresenter.getService()
    }

    /**
     * The empty view is set to no-data here, which replaces an earlier network-error state; it
     * shows only when data is empty.
     */
    override fun refresh(data: MutableList<ServiceGroup>) {
        adapter.setNewData(data)
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
    }

    override fun error(throwable: Throwable) = EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
