/*
 * Form that creates a studio for the logged-in user. Submit validates name, industry, detail and
 * image in that order, shows the loading dialog, and starts SendUpdateImageTask with the images,
 * this screen and the fields as strings, including the user id from App.loginUser. On success
 * updateChuangXinCreate opens ChuangXinCreateResultActivity with audit 0 and finishes this form,
 * so Back from the result does not return to it.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_chuangxin_create_update.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.ui.adapter.SelectImgAdapter

/**
 * 创建/修改我的工作室 (extras "from", "title"): name, industry, detail and one image. The image is
 * uploaded first (SendUpdateImageTask), then the studio is saved with its address and the
 * result screen shows it under review.
 */
class ChuangXinCreateUpdateActivity : BaseActivity(), ServiceContract.View {
    var url = ""
    val from by lazy { intent.getIntExtra("from", 0) }
    val mPresenter by lazy(ServicePresenterFactory)
    private val adapter = SelectImgAdapter(mutableListOf())

    override fun getContextViewId(): Int = R.layout.activity_chuangxin_create_update

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        // The title comes from the caller and defaults to the create wording.
        backTopBar(intent.getStringExtra("title") ?: "创建工作室")
        // One image: the count includes the add tile.
        adapter.setMaxSelectCount(2)
        rvImages.layoutManager = GridLayoutManager(this, 3)
        adapter.bindToRecyclerView(rvImages)
        btnSubmit.setOnClickListener {
            val name = etName.text.toString().trim()
            val industry = etIndustry.text.toString().trim()
            val detail = etDetail.text.toString().trim()
            // Only the first missing field is reported; for example, an empty industry and an
            // empty detail show just the industry message.
            when {
                name.isEmpty() -> ToastUtils.showShort("请输入工作室名称")
                industry.isEmpty() -> ToastUtils.showShort("请输入所属行业")
                detail.isEmpty() -> ToastUtils.showShort("请输入工作室简介")
                adapter.imageList.isEmpty() -> ToastUtils.showShort("请选择图片")
                else -> {
                    show()
                    SendUpdateImageTask(adapter.imageList, this, mutableMapOf("studioName" to name,
                            "belongIndusty" to industry, "detail" to detail, "userId" to App.loginUser.id.toString())).execute()
                }
            }
        }
    }

    /**
     * The returned Int is not read; reaching this callback is enough to show the under-review
     * result.
     */
    override fun updateChuangXinCreate(data: Int) {
        startNewActivity(Intent(this, ChuangXinCreateResultActivity::class.java).putExtra("audit", 0))
        finish()
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
