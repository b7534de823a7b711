/*
 * Lists the stations by name and address and shows a notice dialog. The activity attaches to
 * StationPresenter, which answers through addMarker with all stations and through showTips with
 * the notice. Loading the stations is started by the adapter's pageList block, while the notice is
 * requested once in mInit.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.StationContract
import org.brivivel.luoyanggonghui.contract.StationPresenter
import org.brivivel.luoyanggonghui.model.LocationBean
import org.brivivel.luoyanggonghui.model.TypeDialogItem

/**
 * 爱心驿站: the stations as a list (no map SDK here) and the stations' notice as a dialog.
 */
class StationActivity : BaseActivity(), StationContract.View {
    private val mPresenter by lazy { StationPresenter() }
    private val adapter = object : BaseQuickAdapter<LocationBean, BaseViewHolder>(R.layout.adapter_simple_text_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: LocationBean) {
            helper.setText(R.id.tvTitle, item.name)
            helper.setText(R.id.tvContent, item.address)
        }
    }

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        backTopBar("爱心驿站")
        // The page number is not used, and every request fetches the full station list.
        adapter.pageList(mRecyclerView) {
            show()
            mPresenter.getLocations()
        }
        // The stations come in one list, not in pages.
        adapter.setEnableLoadMore(false)
        mPresenter.getDialogTips()
    }

    override fun addMarker(list: List<LocationBean>) {
        // The whole list is replaced each time, copied into the mutable list that setNewData
        // takes.
        adapter.setNewData(list.toMutableList())
    }

    override fun showTips(item: TypeDialogItem) {
        val builder = QMUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage(item.noticeTitle)
            .addAction("知道了") { dialog, _ -> dialog.dismiss() }
        // The 查看 action is added only when the notice has a url; otherwise the dialog offers only
        // 知道了.
        if (!TextUtils.isEmpty(item.noticeUrl)) {
            builder.addAction("查看") { dialog, _ ->
                dialog.dismiss()
                // BrowserActivity reads url and title from App's args, so they are put before it
                // starts.
                App.putArgs("url", item.noticeUrl)
                App.putArgs("title", item.noticeTitle)
                startNewActivity(BrowserActivity::class.java)
            }
        }
        builder.show()
    }

    override fun showLoading() = show()

    override fun dismissLoading() = dismiss()
}
