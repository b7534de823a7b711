/*
 * Shows one legal-aid item. mInit attaches the presenter, shows the loading dialog and requests
 * the item by its id together with the logged-in user's id; updateFalvDetail then fills the title,
 * time and content.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import kotlinx.android.synthetic.main.activity_service_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.FalvComment

/**
 * A legal-aid item, extra "id".
 */
class FalvDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }

    override fun getContextViewId(): Int = R.layout.activity_service_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("法律援助")
        // The dialog is raised here directly, before the request is made.
        show()
        // A missing id extra is sent as 0.
        mPresenter.requestFalvCommentDetial(intent.getIntExtra("id", 0), App.loginUser.id)
    }

    override fun updateFalvDetail(data: FalvComment) {
        tvTitle.text = data.title
        tvSubTitle.text = data.createTime
        tvContent.text = data.content
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
