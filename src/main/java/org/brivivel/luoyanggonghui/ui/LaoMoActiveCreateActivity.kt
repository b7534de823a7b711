/*
 * Lets a team captain post an activity with a title, text and images picked into a three-column
 * grid. The captain lookup in mInit fills group, and the submit button checks captaincy, title,
 * content and images in that order, showing the message of the first check that fails. Only when
 * all pass does it show the loading dialog and start the image upload; postActive then sends the
 * activity with the uploaded urls, and updateLaoMoCreateActive toasts and closes the page.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_laomo_active_create.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail
import org.brivivel.luoyanggonghui.ui.adapter.SelectImgAdapter

/**
 * 发布活动: a captain posts an activity with images for his team. The images are uploaded first
 * (submitUpdate), then postActive creates the activity.
 */
class LaoMoActiveCreateActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy(LaoMoActiveCreateActivityPresenterFactory)
    private val adapter = SelectImgAdapter(mutableListOf())
    // 队长的志愿队, null until the captain lookup answers
    private var group: LaoMoZhiYuanDuiDetail? = null

    override fun getContextViewId(): Int = R.layout.activity_laomo_active_create

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar(getString(R.string.laomo_create))
        rvImages.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rvImages)
        btnSubmit.setOnClickListener {
            when {
                group == null -> ToastUtils.showShort("您还不是志愿队队长")
                etTitle.text.isBlank() -> ToastUtils.showShort("请输入活动标题")
                etContent.text.isBlank() -> ToastUtils.showShort("请输入活动内容")
                adapter.imageList.isEmpty() -> ToastUtils.showShort("请选择图片")
                else -> {
                    show()
                    submitUpdate(adapter.imageList)
                }
            }
        }
        mPresenter.requestLaoMoCaptain(App.loginUser.phone)
    }

    /**
     * Sends title and content trimmed, the urls joined by commas (a and b become "a,b") and the
     * team id as text; group must already be set, which the submit checks ensure before any upload
     * starts.
     */
    internal fun postActive(urls: List<String>) {
        mPresenter.requestLaoMoCreateActive(mapOf("title" to etTitle.text.toString().trim(),
                "activityContent" to etContent.text.toString().trim(), "images" to urls.joinToString(","),
                "groupId" to group!!.id.toString()))
    }

    override fun updateLaoMoCaptain(data: LaoMoZhiYuanDuiDetail) {
        group = data
    }

    override fun updateLaoMoCreateActive(data: Int) {
        ToastUtils.showShort("发布成功")
        finish()
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
