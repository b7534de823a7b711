/*
 * Shows the logged-in user's membership cards as one text row per card, its name, and opens
 * MemberInfoActivity with the card's url when a row is tapped. The list loads once in mInit
 * through load(...): the last block fills the rows with the reply, and the middle one marks the
 * empty view with the network-error type.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.VIPCard
import org.brivivel.luoyanggonghui.net.MineModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 会员卡: the user's cards; a card opens its information.
 */
class VipCardActivity : BaseActivity() {
    /**
     * Each card gives one text for its row, the card's name; the url stays in the data and is read
     * only on tap.
     */
    private val adapter = textRows<VIPCard> { listOf(it.name) }

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("会员卡")
        bindList(adapter).setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, MemberInfoActivity::class.java).putExtra("url", adapter.data[position].url))
        }
        // The request is keyed by App.loginUser.id, so a user must be logged in before this screen
        // opens.
        load(MineModel.requestVipInfoList(App.loginUser.id), { EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET) }) {
            adapter.setNewData(it)
        }
    }
}
