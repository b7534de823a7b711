/*
 * Pays an order taken from the intent: a tap on either button asks the presenter for payment data,
 * and toPay hands that data to the SDK of the chosen method. The result arrives as a
 * PayResultEvent on the main thread; the page then asks the server for the order's result and
 * closes either way, toasting the message when that request fails. The EventBus registration made
 * in mInit is undone in onDestroy, so no events reach the page once it is gone.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_goods_pay.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.contract.GoodsPayContract
import org.brivivel.luoyanggonghui.contract.GoodsPayPresenter
import org.brivivel.luoyanggonghui.net.ShopModel
import org.brivivel.luoyanggonghui.utils.PayUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Pays order "orderSn" through PayUtils with Alipay or WeChat. When the pay result is posted, the
 * server's result for the order is shown and the page closes.
 */
class GoodsPayActivity : BaseActivity(), GoodsPayContract.View {
    private val mPresenter by lazy { GoodsPayPresenter() }
    private var orderSn = ""

    // 1 支付宝, 2 微信
    private var payType = "1"

    override fun getContextViewId(): Int = R.layout.activity_goods_pay

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("支付订单")
        EventBus.getDefault().register(this)
        // An empty order number is used when the extra is missing.
        orderSn = intent.getStringExtra("orderSn") ?: ""
        tvOrderSn.text = "订单号：$orderSn"
        btnAliPay.setOnClickListener { pay("1") }
        btnWxPay.setOnClickListener { pay("2") }
    }

    private fun pay(type: String) {
        // Stored before the request because toPay and onPayResult both read it later, to pick the
        // SDK and to query the order result.
        payType = type
        mPresenter.pay(orderSn, type)
    }

    override fun toPay(data: String) {
        if (payType == "1") PayUtils.aliPayV2(this, data) else PayUtils.callWeiXinSdk(this, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayResult(event: EventBusHub.PayResultEvent) {
        load(ShopModel.requestOrderResult(orderSn, payType), { finish() }) {
            ToastUtils.showShort(it)
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
