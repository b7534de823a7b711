/*
 * Shows one declared project. mInit attaches the presenter and requests the project by its id and
 * studio id, both 0 when absent, and updateChuangXinZuoShiDetail fills the title, introduction and
 * image.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_service_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject

/**
 * 项目详情, extras "id" and "innovateId": a studio's declared project.
 */
class ChuangXinProjectDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }

    override fun getContextViewId(): Int = R.layout.activity_service_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("项目详情")
        mPresenter.requestChuangXinZuoShiDetail(intent.getIntExtra("id", 0), intent.getIntExtra("innovateId", 0))
    }

    override fun updateChuangXinZuoShiDetail(data: ChuangXinGongZuoShiProject) {
        tvTitle.text = data.title
        tvContent.text = data.introduce
        // Unlike the studio detail, the img string is passed whole with no comma split; an empty
        // or null img leaves the image view untouched.
        if (!TextUtils.isEmpty(data.img)) App.loadImageWithGlide(data.img, ivThumb)
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
