/*
 * Studio detail screen. mInit attaches the presenter and requests the studio's own data once. The
 * project list is requested in onResume, which Android runs on first show and on every return.
 * onResume and load-more both change page before their request, and updateGongZuoShiSearch passes
 * that page to showPage. The declare action appears only when the caller passed "mine" as true.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_chuangxin_detail.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.ServiceContract
import org.brivivel.luoyanggonghui.contract.ServicePresenter
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.ui.adapter.ChuangXinGongZuoShiImageAdapter

/**
 * 创新工作室详情, extra "id": the studio and its projects, 10 a page, reloaded on every return so a
 * declared project shows. A project opens its detail. As my studio (extra "mine") it can 申报项目.
 */
class ChuangXinGongZuoShiDetailActivity : BaseActivity(), ServiceContract.View {
    private val mPresenter by lazy { ServicePresenter() }
    private val adapter = ChuangXinGongZuoShiImageAdapter(mutableListOf(), R.layout.adapter_chuangxin_project_item_layout)
    /**
     * A missing extra gives 0, which is then used for every request.
     */
    private val id by lazy { intent.getIntExtra("id", 0) }
    private var page = 1

    override fun getContextViewId(): Int = R.layout.activity_chuangxin_detail

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        val bar = backTopBar("工作室详情")
        if (intent.getBooleanExtra("mine", false)) bar.addRightTextButton(R.string.studio_declare, R.string.studio_declare) {
            startNewActivity(Intent(this, ChuangXinCreateProjectActivity::class.java).putExtra("innovateId", id))
        }
        // The page is incremented before the request, so the reply is shown as the next page.
        bindList(adapter).setOnLoadMoreListener({ mPresenter.requestChuangXinList(++page, 10, id, "", "") }, mRecyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            startNewActivity(Intent(this, ChuangXinProjectDetailActivity::class.java)
                    .putExtra("id", item.id).putExtra("innovateId", item.innovateId))
        }
        mPresenter.requestGongZuoShiDetail(id)
    }

    override fun onResume() {
        super.onResume()
        // Reset first so the reply is handed to showPage as page 1.
        page = 1
        mPresenter.requestChuangXinList(1, 10, id, "", "")
    }

    override fun updateGongZuoShiDetail(data: ChuangXinGongZuoShi) {
        tvTitle.text = data.studioName
        tvSubTitle.text = "所属行业：" + data.belongIndusty
        tvContent.text = data.detail
        // Only the first of the comma-separated images is shown; for example, "a.jpg,b.jpg" loads
        // a.jpg.
        if (!TextUtils.isEmpty(data.img)) App.loadImageWithGlide(data.img!!.split(",")[0], ivThumb)
    }

    override fun updateGongZuoShiSearch(data: CommonList<ChuangXinGongZuoShiProject>) = adapter.showPage(page, 10, data)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
