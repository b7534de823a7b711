/*
 * Shows the user's favourite goods in a grid built by goodsGrid. The list is requested in
 * onResume, so it refreshes on first show and after any return. A long press sends collect for
 * that goods id. updateCollect then drops every row with that id locally, without a new request.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.CollectionContract
import org.brivivel.luoyanggonghui.contract.CollectionPresenter
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.ui.adapter.ShopGoodsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * The user's favourite goods; a row opens the goods, a long press takes it out of the favourites,
 * and the list reloads on coming back.
 */
class CollectionActivity : BaseActivity(), CollectionContract.View {
    private val mPresenter by lazy { CollectionPresenter() }
    private lateinit var adapter: ShopGoodsAdapter

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("我的收藏")
        adapter = goodsGrid(mRecyclerView)
        adapter.emptyView.setOnClickListener { mPresenter.getCollectionList(0) }
        // Returning true consumes the long press.
        adapter.setOnItemLongClickListener { _, _, position ->
            mPresenter.collect(App.loginUser.id, adapter.data[position].id)
            true
        }
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getCollectionList(0)
    }

    /**
     * data may be null; the empty view is set to the no-data look after each load.
     */
    override fun updateAdapterData(data: List<Goods>?) {
        adapter.setNewData(data)
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
    }

    override fun updateCollect(goodsId: Int) = adapter.setNewData(adapter.data.filter { it.id != goodsId })

    /**
     * A failed load switches the empty view to the network-error look; tapping it requests again.
     */
    override fun updateAdapterDataError() = EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
