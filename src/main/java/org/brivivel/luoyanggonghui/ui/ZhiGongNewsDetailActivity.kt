/*
 * Shows one worker news item by the "id" extra, 0 when missing: the loading dialog goes up,
 * ServicePresenter fetches the item, and updateZhiGongDetail fills title, update time, content and
 * the first image. Only the news callback of ServiceContract.View is overridden here.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_service_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ZhiGongNews

/**
 * A ZHIGONG news item, extra "id".
 */
class ZhiGongNewsDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }

    override fun getContextViewId(): Int = R.layout.activity_service_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("详情")
        // Raised before the request so the wait is covered; the presenter ends it through
        // dismissLoading.
        show()
        mPresenter.requestZhiGongNewsDetail(intent.getIntExtra("id", 0))
    }

    override fun updateZhiGongDetail(data: ZhiGongNews) {
        tvTitle.text = data.title
        tvSubTitle.text = data.updateTime
        tvContent.text = data.content
        // The first url of the comma-separated list loads; null leaves the thumbnail as laid out.
        data.img?.let { App.loadImageWithGlide(it.split(",")[0], ivThumb) }
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
