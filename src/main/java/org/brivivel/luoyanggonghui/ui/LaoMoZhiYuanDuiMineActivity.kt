/*
 * The captain's page of a volunteer team, refreshed by onResume. Each resume asks the presenter
 * for the team with its activities and for the pending join requests of the logged-in phone. The
 * replies arrive in updateLaoMoZhiYuanDuiMine and updateShenPiList. A 通过 or 拒绝 tap sends an audit,
 * and its reply triggers a new request list, so a handled request drops out once the server no
 * longer lists it.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_laomo_mine.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.LaoMoActiveContract
import org.brivivel.luoyanggonghui.contract.LaoMoActivePresenter
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiMine
import org.brivivel.luoyanggonghui.model.ShenPiMessage
import org.brivivel.luoyanggonghui.ui.adapter.LaoMoMineActiveAdapter

/**
 * 我的志愿队: my team's activities (a row opens its detail) and, for its captain, the join
 * requests waiting for approval, each with 通过 (audit "1") and 拒绝 (audit "2"). 发布活动 opens
 * the create screen.
 */
class LaoMoZhiYuanDuiMineActivity : BaseActivity(), LaoMoActiveContract.View {
    private val mPresenter by lazy { LaoMoActivePresenter() }
    /**
     * Holds the team's activities; a row tap opens LaoMoActiveDetailActivity with that row's id.
     */
    private val adapter = LaoMoMineActiveAdapter(mutableListOf(), R.layout.adapter_laomo_mine_active_item_layout)
    /**
     * Holds the join requests, with the name as title and the phone as content. Taps on the two
     * buttons are reported through the child click listener set in mInit.
     */
    private val shenPiAdapter = object : BaseQuickAdapter<ShenPiMessage, BaseViewHolder>(R.layout.adapter_laomo_shenpi_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: ShenPiMessage) {
            helper.setText(R.id.tvTitle, item.name).setText(R.id.tvContent, item.phoneNumber)
                    .addOnClickListener(R.id.btnPass, R.id.btnReject)
        }
    }

    override fun getContextViewId(): Int = R.layout.activity_laomo_mine

    override fun mInit(savedInstanceState: Bundle?) {
        // Attached before any request, so the replies started by onResume find this view.
        mPresenter.attachView(this)
        backTopBar(getString(R.string.laomo_mine)).addRightTextButton(R.string.laomo_create, R.string.laomo_create) {
            startNewActivity(LaoMoActiveCreateActivity::class.java)
        }
        bindList(adapter).setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, LaoMoActiveDetailActivity::class.java).putExtra("id", adapter.data[position].id))
        }
        rvShenPi.layoutManager = LinearLayoutManager(this)
        shenPiAdapter.bindToRecyclerView(rvShenPi)
        // view.id tells the buttons apart, and any child other than btnPass counts as a rejection.
        shenPiAdapter.setOnItemChildClickListener { _, view, position ->
            mPresenter.requestAuditRegister(shenPiAdapter.data[position].id, if (view.id == R.id.btnPass) "1" else "2")
        }
    }

    // Reloaded on every return, so an activity just posted shows.
    override fun onResume() {
        super.onResume()
        mPresenter.requestLaoMoZhiYuanDuiMine(App.loginUser.phone, App.loginUser.id)
        mPresenter.requestMessageList(App.loginUser.phone)
    }

    override fun updateLaoMoZhiYuanDuiMine(data: LaoMoZhiYuanDuiMine) {
        // A reply with no group leaves the title empty.
        tvTitle.text = data.group?.groupName
        adapter.setNewData(data.activities)
    }

    override fun updateShenPiList(data: List<ShenPiMessage>) = shenPiAdapter.setNewData(data.toMutableList())

    /**
     * The audit result value is not read; any reply reloads the request list.
     */
    override fun updateAuditRegister(data: Int) = mPresenter.requestMessageList(App.loginUser.phone)

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
