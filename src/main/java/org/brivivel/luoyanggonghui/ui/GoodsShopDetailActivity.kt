/*
 * Shows one shop: a header with name and logo over three stacked pages, the coupon fragment, the
 * goods grid and the category list, of which toNextPage keeps exactly one visible. The three tabs
 * are set up in the same order, so a tab's index is the page's index 0, 1 or 2. mInit asks the
 * presenter for the shop, its goods with both category ids 0, and its categories; the answers come
 * back through the GoodsListContract.View callbacks. Picking a category sends a new goods search
 * and moves to the goods page, where the answer replaces the grid.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_goods_shop_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.GoodsListContract
import org.brivivel.luoyanggonghui.contract.GoodsListPresenter
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopDetail
import org.brivivel.luoyanggonghui.ui.adapter.GoodsShopCategoryAdapter
import org.brivivel.luoyanggonghui.ui.adapter.ShopGoodsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * A shop (extra "storeId"): its header over three pages, the coupons (GoodsShopTabCardFragment),
 * the goods and the categories; a category shows its goods on the goods page.
 */
class GoodsShopDetailActivity : BaseActivity(), GoodsListContract.View {
    private val mPresenter: GoodsListPresenter by lazy(GoodsListPresenterInitializer())
    /**
     * Stays 0 when the intent carries no storeId, and that 0 then goes to every request and to the
     * coupon fragment.
     */
    private var storeId = 0
    private lateinit var couponFragment: GoodsShopTabCardFragment
    private lateinit var goodsAdapter: ShopGoodsAdapter
    /**
     * Starts empty; updateShopCategory swaps in the server's categories.
     */
    private val categoryAdapter = GoodsShopCategoryAdapter(mutableListOf(), R.layout.adapter_goods_shop_category_item_layout)

    override fun getContextViewId(): Int = R.layout.activity_goods_shop_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("店铺")
        storeId = intent.getIntExtra("storeId", 0)
        couponFragment = GoodsShopTabCardFragment.newInstance(Bundle().apply { putInt("storeId", storeId) })
        loadRootFragment(R.id.flCoupon, couponFragment)
        goodsAdapter = goodsGrid(mGoodsRecyclerView)
        mCategoryRecyclerView.layoutManager = LinearLayoutManager(this)
        categoryAdapter.bindToRecyclerView(mCategoryRecyclerView)
        categoryAdapter.setOnItemChildClickListener { _, view, position ->
            // A child tag carries its ShopCategory; the parent's name carries none.
            val child = view.tag as? ShopCategory
            // Page 1 of 20 with the row's category id and the tapped child's id, or 0 for the
            // child when the parent name was tapped.
            mPresenter.requestGoodsSearch(1, 20, storeId, "", "", "", categoryAdapter.data[position].id, child?.id ?: 0)
            toNextPage(1, HashMap())
        }
        listOf(tvTab0, tvTab1, tvTab2).forEachIndexed { i, tab -> tab.setOnClickListener { toNextPage(i, HashMap()) } }
        mPresenter.requestShopDetail(storeId)
        mPresenter.requestGoodsSearch(1, 20, storeId, "", "", "", 0, 0)
        mPresenter.requestShopCategoryList(storeId)
    }

    fun updateTop(show: Boolean) {
        // GONE rather than INVISIBLE, so the header gives its space to the pages below.
        layShopHeader.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows page [index]; coupon page args go to the coupon fragment.
     */
    fun toNextPage(index: Int, args: HashMap<String, Any>) {
        listOf(flCoupon, mGoodsRecyclerView, mCategoryRecyclerView).forEachIndexed { i, page ->
            page.visibility = if (i == index) View.VISIBLE else View.GONE
        }
        // Every call in this class passes an empty map, so only a caller with arguments refreshes
        // the coupon fragment.
        if (index == 0 && args.isNotEmpty()) {
            couponFragment.updateData(args)
        }
    }

    override fun updateShopDetail(mData: ShopDetail) {
        tvShopName.text = mData.name
        App.loadImageWithGlide(mData.logo, ivShopLogo)
    }

    override fun updateGoodsSearchList(data: MutableList<Goods>) {
        goodsAdapter.setNewData(data)
        // The empty view is put back to the no-data state after each answer, so an earlier
        // network-error state does not linger.
        EmptyViewUtils.refreshEmptyView(goodsAdapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
    }

    override fun updateShopCategory(data: MutableList<ShopCategory>) = categoryAdapter.setNewData(data)

    override fun adapterError() = EmptyViewUtils.refreshEmptyView(goodsAdapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)

    override fun adapterNull(filterId: Int) = EmptyViewUtils.refreshEmptyView(goodsAdapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
