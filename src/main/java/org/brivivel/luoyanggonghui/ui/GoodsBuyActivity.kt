/*
 * Order confirmation. mInit requests the user's addresses and mall score, and submit places the
 * order with the chosen address. With a "mallid" extra it orders cart items through cartBuy;
 * otherwise it buys quantity 1 of "goodsId". Both success callbacks lead to updateOrderScore,
 * which opens GoodsPayActivity with the returned order number and closes this screen.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.activity_goods_buy.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.GoodBuyContract
import org.brivivel.luoyanggonghui.contract.GoodsBuyPresenter
import org.brivivel.luoyanggonghui.model.Address

/**
 * Orders one goods item (extra "goodsId"), or the cart items of extra "mallid", to the default
 * address (else the first one), then opens the payment of the new order.
 */
class GoodsBuyActivity : BaseActivity(), GoodBuyContract.View {
    private val mPresenter by lazy { GoodsBuyPresenter() }
    /**
     * Stays 0 until updateAddressList finds an address.
     */
    private var addressId = 0

    override fun getContextViewId(): Int = R.layout.activity_goods_buy

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("确认订单")
        val mallid = intent.getStringExtra("mallid")
        btnSubmit.setOnClickListener {
            if (mallid != null) {
                mPresenter.cartBuy(mallid, addressId)
            } else {
                mPresenter.goodBuy(intent.getIntExtra("goodsId", 0), addressId, 1, App.loginUser.id)
            }
        }
        mPresenter.getAddress()
        mPresenter.requestGoodsScore()
    }

    override fun updateAddressList(data: List<Address>) {
        // The default address comes first, then the first entry, else nothing changes. For
        // example, [A, B with isDefault 1] picks B, [A, B] with no default picks A, and an empty
        // list returns early.
        val address = data.firstOrNull { it.isDefault == 1 } ?: data.firstOrNull() ?: return
        addressId = address.id
        tvAddress.text = "${address.name} ${address.tel}\n${address.provinceName}${address.cityName}${address.countyName}${address.addressDetail}"
    }

    override fun updateDetailScore(score: Int) {
        tvScore.text = "商城积分：$score"
    }

    override fun updateOrderScore(data: String) {
        startNewActivity(Intent(this, GoodsPayActivity::class.java).putExtra("orderSn", data))
        finish()
    }

    override fun cartAddSuccess(data: String) = updateOrderScore(data)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
