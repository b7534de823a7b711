/*
 * Shows one worker activity by the "id" extra and lets the user sign up for it or cancel. The id
 * is read once in mInit and shared by the detail request and both buttons; the presenter answers
 * with updateZhiGongActiveDetail, then a toast for each successful sign-up or cancellation.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_zhigong_active_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ZhiGongActive

/**
 * A worker activity, extra "id": the user signs up for it or cancels.
 */
class ZhiGongActiveDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    /**
     * Kept as a field so the button listeners send the same id the detail was loaded with; 0 when
     * the extra is missing.
     */
    private var id = 0

    override fun getContextViewId(): Int = R.layout.activity_zhigong_active_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("职工活动")
        id = intent.getIntExtra("id", 0)
        // Both buttons work before the detail arrives, since they need only the id.
        btnSign.setOnClickListener { mPresenter.requestOneKey(id) }
        btnCancel.setOnClickListener { mPresenter.requestCancel(id) }
        // The dialog goes up before the request so it covers the whole wait; dismissLoading takes
        // it down.
        show()
        mPresenter.requestZhiGongActiveDetail(id)
    }

    override fun updateZhiGongActiveDetail(data: ZhiGongActive) {
        tvTitle.text = data.title
        tvSubTitle.text = data.updateTime
        // Only the first of the comma-separated urls loads; a null img leaves the thumbnail
        // unchanged.
        data.img?.let { App.loadImageWithGlide(it.split(",")[0], ivThumb) }
    }

    override fun updateOneKey() = ToastUtils.showShort("报名成功")

    override fun updateCancel() = ToastUtils.showShort("已取消报名")

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
