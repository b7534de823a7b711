/*
 * Shows one volunteer team. mInit attaches this screen to a LaoMoActivePresenter and asks for the
 * team in the "id" extra. The presenter answers through updateLaoMoZhiYuanDuiDetail, and
 * showLoading and dismissLoading map its loading state onto the base popup.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_laomo_zhiyuandui_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail

/**
 * 志愿队详情 (extra "id"): the team's name, captain and introduction.
 */
class LaoMoZhiYuanDuiDetailActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy { LaoMoActivePresenter() }

    override fun getContextViewId(): Int = R.layout.activity_laomo_zhiyuandui_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("志愿队详情")
        // A missing extra asks for team 0.
        mPresenter.requestLaoMoZhiYuanDuiDetail(intent.getIntExtra("id", 0))
    }

    override fun updateLaoMoZhiYuanDuiDetail(data: LaoMoZhiYuanDuiDetail) {
        tvTitle.text = data.groupName
        // Each missing field becomes an empty string, so a team with no captain shows "队长："
        // followed by spaces and then the introduction.
        tvContent.text = "队长：${data.captainName ?: ""}  ${data.captainPhone ?: ""}\n${data.introduce ?: ""}"
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
