/*
 * Lists the goods of one mall zone or, once a search word is set, matching goods across the mall,
 * both 20 a page in a grid with load-more. The presenter answers through the View callbacks:
 * updateCategoryTag fills the category row, while updateAdapter, adapterNull and adapterError
 * settle the grid. load stores the page it asks for before the request, because the callbacks pass
 * that page to showPage with the answer. The field word decides which request load sends, so
 * reload, retry and load-more all follow the current search.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_goods_list.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.GoodsListContract
import org.brivivel.luoyanggonghui.contract.GoodsListPresenter
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.SearchPageBean
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.ui.adapter.ShopGoodsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * A mall zone's goods (extras "type" and "title"), 20 a page, under the mall categories; a search
 * word lists the matching goods of the whole mall instead.
 */
class GoodsListActivity : BaseActivity(), GoodsListContract.View {
    private val mPresenter by lazy { GoodsListPresenter() }
    private val tags = textRows<ShopCategory> { listOf(it.name) }
    private lateinit var adapter: ShopGoodsAdapter
    private var page = 1
    private var word = ""

    override fun getContextViewId(): Int = R.layout.activity_goods_list

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar(intent.getStringExtra("title") ?: "商品")
        cells(rvModules, tags) {
            startNewActivity(Intent(this, MallTypeActivity::class.java).putExtra("pId", it.id).putExtra("title", it.name))
        }
        adapter = goodsGrid(mRecyclerView)
        adapter.setOnLoadMoreListener({ load(page + 1) }, mRecyclerView)
        adapter.emptyView.setOnClickListener { load(1) }
        tvSearch.setOnClickListener {
            // Trimmed, so a blank entry clears the word and the next load goes back to the zone
            // listing.
            word = etSearch.text.toString().trim()
            load(1)
        }
        // The category tags are requested once, page 1 with 10 entries, apart from the goods
        // paging.
        mPresenter.requestFilterCategory(1, 10)
        load(1)
    }

    private fun load(p: Int) {
        page = p
        if (word.isEmpty()) {
            mPresenter.getGoods(p, 20, intent.getStringExtra("type") ?: "")
        } else {
            mPresenter.searchAllGoods(SearchPageBean(p, 20, word))
        }
    }

    override fun updateAdapter(data: MutableList<Goods>, filterId: Int) = adapter.showPage(page, 20, CommonList(data, filterId))

    override fun adapterNull(filterId: Int) = adapter.showPage(page, 20, CommonList(mutableListOf(), filterId))

    /**
     * A failure marks load-more as failed and turns the empty view into the network error, whose
     * tap reloads page 1 with the current word.
     */
    override fun adapterError() {
        adapter.loadMoreFail()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun updateCategoryTag(tag: GoodsFilter) = tags.setNewData(tag.list)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
