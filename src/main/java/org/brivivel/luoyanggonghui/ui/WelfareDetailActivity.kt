/*
 * Shows one member welfare item by the "id" extra, 0 when missing, fetched through
 * ShopDetailPresenter, whose reply arrives in updateData as a WelfareDetail. Title, site, discount
 * text and the first image fill the service-detail layout; showLoading and dismissLoading hand the
 * dialog to the base class.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_service_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ShopDetailContract
import org.brivivel.luoyanggonghui.contract.ShopDetailPresenter
import org.brivivel.luoyanggonghui.model.WelfareDetail

/**
 * A member welfare item, extra "id".
 */
class WelfareDetailActivity : BaseActivity(), ShopDetailContract.View {
    private val mPresenter by lazy { ShopDetailPresenter() }

    override fun getContextViewId(): Int = R.layout.activity_service_detail

    override fun mInit(savedInstanceState: Bundle?) {
        // Attached before the request, since updateData is how the detail comes back.
        mPresenter.attachView(this)
        backTopBar("会员服务")
        mPresenter.requestShopDetail(intent.getIntExtra("id", 0))
    }

    override fun updateData(data: WelfareDetail) {
        tvTitle.text = data.title
        tvSubTitle.text = data.site
        // As WelfareAdapter: no discounts shows 暂无优惠.
        tvContent.text = if (TextUtils.isEmpty(data.discounts)) "暂无优惠" else data.discounts
        // img holds comma-separated urls and only the first loads: "a.jpg,b.jpg" shows a.jpg, a
        // url without commas loads as is, and a null img leaves ivThumb unchanged.
        data.img?.let { App.loadImageWithGlide(it.split(",")[0], ivThumb) }
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
