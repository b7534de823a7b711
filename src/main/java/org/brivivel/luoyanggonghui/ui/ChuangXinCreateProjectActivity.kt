/*
 * Form for declaring a project under one studio. Submit checks the fields in order, shows the
 * loading dialog, and starts SendProjectImageTask with the chosen images, this screen and the form
 * fields as strings. The task's outcome comes back through the ServiceContract.View callbacks, and
 * updateChuangXinCreateProject closes the screen after a success toast.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_chuangxin_create_project.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.ui.adapter.SelectImgAdapter

/**
 * 申报项目 of a studio (extra "innovateId"): title, introduction and one image. The image is
 * uploaded first (SendProjectImageTask), then the project is declared with its address.
 */
class ChuangXinCreateProjectActivity : BaseActivity(), ServiceContract.View {
    var url = ""
    /**
     * Created on first use; mInit touches it first through attachView, so callbacks reach this
     * screen.
     */
    val mPresenter by lazy(ServicePresenterFactory)
    private val adapter = SelectImgAdapter(mutableListOf())

    override fun getContextViewId(): Int = R.layout.activity_chuangxin_create_project

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("申报项目")
        adapter.setMaxSelectCount(2)
        rvImages.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rvImages)
        btnSubmit.setOnClickListener {
            val title = etTitle.text.toString().trim()
            val introduce = etIntroduce.text.toString().trim()
            // The first failing check wins: with an empty title and no image, only the title
            // message shows.
            when {
                title.isEmpty() -> ToastUtils.showShort("请输入项目名称")
                introduce.isEmpty() -> ToastUtils.showShort("请输入项目简介")
                adapter.imageList.isEmpty() -> ToastUtils.showShort("请选择图片")
                else -> {
                    show()
                    // A missing innovateId extra is sent as "0".
                    SendProjectImageTask(adapter.imageList, this, mutableMapOf("title" to title,
                            "introduce" to introduce, "innovateId" to intent.getIntExtra("innovateId", 0).toString())).execute()
                }
            }
        }
    }

    override fun updateChuangXinCreateProject(data: Any?) {
        ToastUtils.showShort("申报成功")
        finish()
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
