/*
 * The mall home screen, built to be reused. mInit lays out the banner, the category and zone grids
 * and the goods grid, then calls load, which a subclass overrides to ask for different data. The
 * presenter replies through the view methods below, each filling one part of the screen. The class
 * implements both contracts, so the same callbacks serve MallPresenter here and MallTypePresenter
 * in MallTypeActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import kotlinx.android.synthetic.main.activity_mall.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.MallContract
import org.brivivel.luoyanggonghui.contract.MallPresenter
import org.brivivel.luoyanggonghui.contract.MallTypeContract
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.ui.adapter.NetWorkImageHolderView
import org.brivivel.luoyanggonghui.ui.adapter.ShopGoodsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * The mall home: banners, categories (a tap opens MallTypeActivity), zones (a tap opens
 * GoodsListActivity) and goods. Both views have the same members, so MallTypeActivity shows one
 * category on this screen with its own presenter. 我的收藏 in the top bar opens the favourites.
 */
open class MallActivity : BaseActivity(), MallContract.View, MallTypeContract.View {
    /**
     * Created on first use in load, so a subclass that overrides load never creates it.
     */
    private val mPresenter by lazy { MallPresenter() }
    /**
     * Holds image URLs. The banner widget keeps this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private val banners = mutableListOf<String>()
    /**
     * Each row shows only the category name.
     */
    private val modules = textRows<ShopCategory> { listOf(it.name) }
    private val zones = textRows<ActivityTag> { listOf(it.name) }
    /**
     * Set in mInit before load runs, so the presenter's callbacks find it.
     */
    private lateinit var goodsAdapter: ShopGoodsAdapter

    override fun getContextViewId(): Int = R.layout.activity_mall

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar(intent.getStringExtra("title") ?: "商城").addRightTextButton(R.string.mine_collection, R.string.mine_collection) {
            startNewActivity(CollectionActivity::class.java)
        }
        convenientBanner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View?): Holder<Any> = NetWorkImageHolderView(itemView)

            override fun getLayoutId(): Int = R.layout.layout_title_banner_item
        }, banners)
        convenientBanner.setPageIndicator(intArrayOf(R.drawable.banner_indicator_white, R.drawable.banner_indicator_gray))
        cells(rvModules, modules) {
            // The category's id and name become MallTypeActivity's "pId" and title.
            startNewActivity(Intent(this, MallTypeActivity::class.java).putExtra("pId", it.id).putExtra("title", it.name))
        }
        cells(rvZones, zones) {
            // A zone opens its goods list by the zone's type.
            startNewActivity(Intent(this, GoodsListActivity::class.java).putExtra("type", it.type).putExtra("title", it.name))
        }
        goodsAdapter = goodsGrid(mRecyclerView)
        // Runs last, after every adapter is bound.
        load()
    }

    open fun load() {
        // The view is attached inside load, so a subclass that overrides load must attach its own
        // presenter.
        mPresenter.attachView(this)
        mPresenter.getHomeBanner(Constant.TYPE_MALL)
        // Asks for the first page of 10 categories.
        mPresenter.requestFilterCategory(1, 10)
        mPresenter.requestHomeActivityTag()
        // Asks for the first 20 goods, with an empty first argument.
        mPresenter.getGoods("", 1, 20)
    }

    override fun refreshBanner(data: List<Banner>) {
        banners.clear()
        // Only each banner's image URL is kept.
        banners.addAll(data.map { it.banner })
        convenientBanner.notifyDataSetChanged()
    }

    override fun setModules(data: GoodsFilter) = modules.setNewData(data.list)

    override fun setActivityModules(data: List<ActivityTag>) = zones.setNewData(data)

    override fun updateGoodList(data: MutableList<Goods>) {
        goodsAdapter.setNewData(data)
        // The empty view is set to no data after every update; it appears only when the list is
        // empty.
        EmptyViewUtils.refreshEmptyView(goodsAdapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
    }

    /**
     * Lets the presenter put the goods list into another empty state, such as a network error.
     */
    override fun updateEmptyView(type: Int) = EmptyViewUtils.refreshEmptyView(goodsAdapter.emptyView, type)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
