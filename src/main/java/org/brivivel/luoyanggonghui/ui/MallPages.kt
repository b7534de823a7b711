/*
 * List setups shared by the mall screens. goodsGrid builds and binds the two-column goods adapter
 * and returns it for the caller to fill. cells wires an existing adapter into a four-column grid.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.ui.adapter.ShopGoodsAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * The goods grid of the mall screens: two columns with the empty view; a tap opens the goods.
 */
fun BaseActivity.goodsGrid(list: RecyclerView): ShopGoodsAdapter {
    val adapter = ShopGoodsAdapter(mutableListOf(), R.layout.adapter_shop_goods_item_layout)
    list.layoutManager = GridLayoutManager(this, 2)
    adapter.bindToRecyclerView(list)
    adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
    adapter.setOnItemClickListener { _, _, position ->
        startNewActivity(Intent(this, GoodsDetailActivity::class.java).putExtra("goodsId", adapter.data[position].id))
    }
    return adapter
}

/**
 * Category or zone cells, four a row; a tap hands the cell's item to [open].
 */
fun <T> BaseActivity.cells(list: RecyclerView, adapter: BaseQuickAdapter<T, *>, open: (T) -> Unit) {
    list.layoutManager = GridLayoutManager(this, 4)
    // The adapter is set directly with no empty view, so an empty grid shows nothing.
    list.adapter = adapter
    // The item is looked up at tap time, so it matches the adapter's current data.
    adapter.setOnItemClickListener { _, _, position -> open(adapter.data[position]) }
}
