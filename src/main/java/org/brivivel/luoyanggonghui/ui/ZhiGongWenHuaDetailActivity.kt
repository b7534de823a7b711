/*
 * Shows one culture site by the "id" extra, 0 when missing: the loading dialog goes up,
 * ServicePresenter's requestPlayGroundDetail fetches it, and updatePlayGroundDetail fills title,
 * address, content and the first image.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_service_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ZhiGongWenHua

/**
 * A culture site, extra "id".
 */
class ZhiGongWenHuaDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }

    override fun getContextViewId(): Int = R.layout.activity_service_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("文化基地")
        show()
        // The reply comes back through updatePlayGroundDetail; the presenter ends the dialog
        // through dismissLoading.
        mPresenter.requestPlayGroundDetail(intent.getIntExtra("id", 0))
    }

    override fun updatePlayGroundDetail(data: ZhiGongWenHua) {
        tvTitle.text = data.title
        // The address is the subtitle here, where the other detail screens show a time or site.
        tvSubTitle.text = data.address
        tvContent.text = data.content
        // Only the first comma-separated url loads; null leaves the thumbnail unchanged.
        data.img?.let { App.loadImageWithGlide(it.split(",")[0], ivThumb) }
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
