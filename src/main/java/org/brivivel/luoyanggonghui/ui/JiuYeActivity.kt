/*
 * Shows a banner carousel over a paged news list with pull-to-refresh and load-more, 10 items a
 * page. The presenter answers through setBannerData and setHomeNews; both write into lists that
 * the carousel and the adapter were given, then ask for a redraw. The field page is shared:
 * refresh and retry reset it to 1, load-more raises it, and setHomeNews and showLoading read it to
 * decide whether to replace the list and whether to show the loading dialog. Tapping a news row
 * hands its details to BrowserActivity, and tapping a banner opens a WeChat mini program.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_jiuye.*

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.EntrepreneurshipContract
import org.brivivel.luoyanggonghui.contract.EntrepreneurshipPresenter
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.ui.adapter.NetWorkImageHolderView
import org.brivivel.luoyanggonghui.ui.adapter.ServiceNewsAdapter
import org.brivivel.luoyanggonghui.utils.CallUtils
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

class JiuYeActivity : BaseActivity(), EntrepreneurshipContract.View {

    /**
     * Holds the full banner objects of the last answer; its size decides whether the carousel
     * loops.
     */
    val bannerList: MutableList<Banner> = mutableListOf()
    /**
     * This list is the one handed to the carousel in initTopBanner, so setBannerData clears and
     * refills it in place rather than assigning a new list.
     */
    var homeBanner: MutableList<String> = mutableListOf()
    private val mPresenter by lazy { EntrepreneurshipPresenter() }
    /**
     * Handed to ServiceNewsAdapter in mInit, so rows cleared or added here show after
     * notifyDataSetChanged.
     */
    private var datas: MutableList<ServiceNews> = mutableListOf()
    private lateinit var adapter: ServiceNewsAdapter
    var page = 1
    /**
     * The page size of every news request; setHomeNews also uses it to decide when load-more ends.
     */
    var size = 10
    override fun getContextViewId(): Int {
        return R.layout.activity_jiuye
    }

    override fun mInit(bundle: Bundle?) {
        // The banner and top bar are set up before the presenter is attached; neither of them
        // sends a request.
        initTopBanner()
        initTopBar()
        mPresenter.attachView(this)
        adapter = ServiceNewsAdapter(datas, R.layout.adapter_jiuye_item_layout)
        mRecyclerView.layoutManager = LinearLayoutManager(this)

        mRecyclerView.addItemDecoration(
            DividerItemDecoration(getAct(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_height_1))
            }
        )
        mRecyclerView.adapter = adapter
        adapter.bindToRecyclerView(mRecyclerView)
        adapter.setEnableLoadMore(true)
        // The item comes from the field datas, the same list the adapter shows, so the position
        // indexes it directly.
        adapter.setOnItemClickListener { adapter, view, position ->
            var item = datas[position]
            // Items without a link fall back to the news H5 address with the id and classifyId
            // appended, e.g. id 7 and classifyId 3 add "id=7&classifyId=3".
            var url = if (TextUtils.isEmpty(item.link)) Constant.URL_NEWS_H5 +
                    "id=${item.id}&classifyId=${item.classifyId}"
            else item.link


            val intent = Intent(getAct(), BrowserActivity::class.java)

            intent.putExtra("from", 2)
            intent.putExtra("desc", item?.subtitle ?: "")
            intent.putExtra("iconUrl", item?.img ?: "")
            // These values go through App.putArgs rather than the intent, and all are set before
            // the activity starts.
            App.putArgs("url", url)
            App.putArgs("id", item?.typeId ?: "")
            App.putArgs("classifyId", item?.classifyId ?: "")
            App.putArgs("isfocus", item?.isfocus ?: "")
            App.putArgs("title", item.title)
            App.putArgs("news_id", item.id)
            // The view count is raised locally and the list redrawn, so the new count shows
            // without a reload.
            datas[position].apply {
                App.putArgs("position", position)
                browse = browse + 1
                adapter.notifyDataSetChanged()
            }
            startNewActivity(intent)
        }
        // This comes after bindToRecyclerView and before the empty view gets its click listener
        // below, which needs that view to exist.
        adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())

        adapter.setOnLoadMoreListener({
            // Page is increased before the request so that setHomeNews, which reads page, sees the
            // page the response belongs to.
            page++
            mPresenter.getNews(page, size)
        }, mRecyclerView)
        // Refresh reloads the banners and page 1; the reset page makes setHomeNews replace the
        // list instead of appending.
        pr_layout.setOnRefreshListener {
            page = 1
            mPresenter.getHomeBanner(Constant.TYPE_ENTREPRENEURSHIP)
            mPresenter.getNews(1, size)
        }
        // Tapping the empty view retries the same way a pull-to-refresh does.
        adapter.emptyView.setOnClickListener {
            page = 1
            mPresenter.getHomeBanner(Constant.TYPE_ENTREPRENEURSHIP)
            mPresenter.getNews(1, size)
        }
        // The first requests run last, after the presenter is attached and the adapter and empty
        // view exist.
        mPresenter.getHomeBanner(Constant.TYPE_ENTREPRENEURSHIP)
        mPresenter.getNews(1, size)
    }

    private fun initTopBanner() {
        convenientBanner.setPages(
            object : CBViewHolderCreator {
                override fun createHolder(itemView: View?): Holder<Any> {
                    return NetWorkImageHolderView(itemView)
                }

                override fun getLayoutId(): Int {
                    return R.layout.layout_title_banner_item
                }
            },
            homeBanner
        )
        convenientBanner.setPageIndicator(intArrayOf(R.drawable.banner_indicator_white, R.drawable.banner_indicator_gray))
        // Looping is on from the start; setBannerData turns it off when fewer than two banners
        // arrive.
        convenientBanner.setCanLoop(true)
        //开始自动翻页
        convenientBanner.startTurning(3500)
        //点击轮播图跳转微信小程序
        convenientBanner.setOnItemClickListener {
            try {
                // WeChat must be installed before the mini program opens; a failure shows the same
                // message.
                if (!CallUtils.isInstall(getAct(), "com.tencent.mm")) {
                    ToastUtils.showShort("未安装微信客户端")
                    return@setOnItemClickListener
                }
                CallUtils.gotoWXLite(getAct(), "WX_APP_ID", "WX_MINI_PROGRAM_ID")
            } catch (e: Exception) {
                ToastUtils.showShort("未安装微信客户端")
            }
        }
    }

    private fun initTopBar() {
        TopBarHelper(
            topbar!!
        ).bgWhite().setTitle(
            R.string.title_jiuye,
            R.color.public_black
        ).addLeftImageButton(
            R.drawable.public_titlebar_icon_back_black,
            R.drawable.public_titlebar_icon_back_black
        ) { onBackPressed() }
    }

    override fun setHomeNews(it: CommonList<ServiceNews>) {
        it?.run {
            if (null != it.rows) {
                // A response for page 1 replaces the list, so refresh and retry reset page to 1
                // before requesting.
                if (page == 1) {
                    datas.clear()
                }
                it.rows.forEach {

                    // Rows without a link get the same fallback address the click handler builds,
                    // so stored items carry a link once loaded.
                    it.link = if (TextUtils.isEmpty(it.link)) Constant.URL_NEWS_H5 +
                            "id=${it.id}&classifyId=${it.classifyId}" else it.link
                    datas.add(it)
                }

            }
            // Load-more stops once the pages requested cover the total, e.g. page 2, size 10,
            // total 15 gives 20 >= 15. This runs even when rows is null.
            if (page * size >= it.total) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        }
        // With no items, the empty view shows a message and the tip text is hidden.
        if (datas.size == 0) {
            EmptyViewUtils.showNoDataEmpty2(adapter.emptyView, "已经全部加载完毕")
            tvTips.visibility = View.INVISIBLE
        } else {
            tvTips.visibility = View.VISIBLE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The parameter datas hides the news list field of the same name, so here datas means the
     * banners.
     */
    override fun setBannerData(type: String, datas: List<Banner>) {
        bannerList.clear()
        bannerList.addAll(datas)

        homeBanner.clear()
        homeBanner.addAll(datas.map { it.banner })

        // With one banner or none the carousel stops looping, e.g. 1 gives false and 3 gives true.
        convenientBanner.setCanLoop(bannerList.size > 1)
        convenientBanner.notifyDataSetChanged()
    }

    override fun dismissLoading() {
        // Ends the pull-to-refresh spinner as well as the dialog, whichever request started them.
        pr_layout.isRefreshing = false
        dismiss()
    }

    override fun showLoading() {
        // The loading indicator is shown only for the first page, so loading more items does not
        // show it.
        if (page == 1) {
            show()
        }
    }
}
