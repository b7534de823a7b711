/*
 * Goods detail screen. mInit reads the goods id, sets the favourite label to its off state and
 * requests the goods for the logged-in user. updateDetail fills the view and records storeId,
 * which the shop button passes on, so a tap before the reply sends storeId 0. The favourite button
 * sends collect, and the presenter's reply comes back through updateCollect.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.GoodsDetailContract
import org.brivivel.luoyanggonghui.contract.GoodsDetailPresenter
import org.brivivel.luoyanggonghui.model.GoodsDetail

/**
 * A goods item (extra "goodsId"): picture, name, price and detail, with its shop, the favourite
 * switch and buying.
 */
class GoodsDetailActivity : BaseActivity(), GoodsDetailContract.View {
    private val mPresenter by lazy { GoodsDetailPresenter() }
    private var goodsId = 0
    private var storeId = 0

    override fun getContextViewId(): Int = R.layout.activity_goods_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("商品详情")
        goodsId = intent.getIntExtra("goodsId", 0)
        // Shows the unfavourited label until the reply arrives.
        updateCollect(0)
        tvCollect.setOnClickListener { mPresenter.collect(App.loginUser.id, goodsId) }
        tvShop.setOnClickListener {
            startNewActivity(Intent(this, GoodsShopDetailActivity::class.java).putExtra("storeId", storeId))
        }
        btnBuy.setOnClickListener {
            startNewActivity(Intent(this, GoodsBuyActivity::class.java).putExtra("goodsId", goodsId))
        }
        mPresenter.getGoods(App.loginUser.id, goodsId.toString())
    }

    override fun updateDetail(data: GoodsDetail) {
        storeId = data.storeId
        tvTitle.text = data.name
        // As ShopGoodsAdapter: 1 points only, 0 cash only, else both.
        tvMoney.text = when (data.integralType) {
            // For example, integral 100 and retailPrice 9.9 with type 2 show "100积分+￥9.9".
            1 -> "${data.integral}积分"
            0 -> "￥${data.retailPrice}"
            else -> "${data.integral}积分+￥${data.retailPrice}"
        }
        tvDetail.text = data.detail
        App.loadImageWithGlide(data.picUrl, ivThumb)
        updateCollect(data.isCollection)
    }

    override fun updateCollect(data: Int) {
        // Only 1 means favourited; 0 or any other value shows the plain label.
        tvCollect.text = if (data == 1) "已收藏" else "收藏"
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
