/*
 * Builds and runs the app's home screen: a pageable news list inside a scroll view, two image
 * carousels, a horizontal module grid, a top bar, four tab shortcuts, and a set of pop-ups. mInit
 * wires every view, then asks HomePresenter for data. The presenter answers through the
 * HomeContract.View callbacks (setBannerData, setHomeNews, setModules, setTabs, showTypeDialog and
 * the rest), which refill shared lists and notify the adapters. Each click handler builds an
 * Intent, puts page arguments through App.putArgs, and opens a target activity, usually after a
 * login check. Paging depends on three fields: page, newsLoading and newsEnd. page advances in
 * setHomeNews, and newsLoading is only cleared in dismissLoading.
 */
package org.brivivel.luoyanggonghui.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.yuxiaor.flutter.g_faraday.Faraday
import com.yuxiaor.flutter.g_faraday.channels.postNotification
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.HomeContract
import org.brivivel.luoyanggonghui.contract.HomePresenter
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.FuncModule
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.TypeDialog
import org.brivivel.luoyanggonghui.model.TypeDialogItem
import org.brivivel.luoyanggonghui.ui.adapter.HomeFuncModuleAdapter
import org.brivivel.luoyanggonghui.ui.adapter.HomeListAdapter
import org.brivivel.luoyanggonghui.utils.CallUtils
import org.brivivel.luoyanggonghui.utils.DialogQueue
import org.brivivel.luoyanggonghui.utils.PageRouter
import pub.devrel.easypermissions.EasyPermissions
import kotlin.math.abs

class HomeFragment : BaseFragment(), View.OnClickListener, HomeContract.View {

    /**
     * The ad pop-up built in showAdDialog; countDown's onFinish dismisses it, and its dismiss
     * listener cancels timeer and stores the checkbox state.
     */
    private var adsDialog: QMUIDialog? = null
    /**
     * Assigned in initNewsList during mInit; setHomeNews uses it, so the news adapter must exist
     * before the first presenter response arrives.
     */
    lateinit var homeListAdapter: HomeListAdapter
    /**
     * Assigned in initTopModule during mInit; setModules notifies it, so it must be created before
     * module data comes back.
     */
    lateinit var moduleAdapter: HomeFuncModuleAdapter

    /**
     * The countdown most recently started by countDown, kept so the ad dialog's dismiss listener
     * can cancel it.
     */
    private var timeer: CountDownTimer? = null
    /**
     * The countdown label inside the ad dialog, found in showAdDialog and rewritten on every tick.
     */
    private var timerText: TextView? = null
    private var page = 1 //当前页码
    private var size = 20 //每页条目数
    private var newsLoading = false // a bottom-of-scroll page request is pending
    private var newsEnd = false // the last page came in
    /**
     * Request code passed when a news item opens BrowserActivity from the list.
     */
    val REQUEST_CODE_FOCUS = 999

    /**
     * Runs a 7-second countdown that ticks once a second and writes the whole seconds left into
     * timerText; for example, 6400 ms left shows "6s". When it finishes, it dismisses the ad
     * dialog and invokes the callback, which showAdDialog passes as the dialog queue's next step.
     */
    private fun countDown(callback: (() -> Unit)? = null) {
        val timer: CountDownTimer = object : CountDownTimer(7000L, 1000L) {
            override fun onFinish() {
                adsDialog?.dismiss()
                callback?.invoke()
            }

            override fun onTick(millis: Long) {
                timerText?.let {
                    it.text = (millis / 1000).toString() + "s"
                }
            }
        }
        timer.cancel()
        timer.start()
        // Stored so that closing the ad early can cancel this timer before onFinish fires.
        this.timeer = timer
    }

    /**
     * Creates the news adapter over newsList and routes item taps to BrowserActivity. It also
     * hooks the outer scroll view so that reaching the bottom requests the next page, and it sets
     * up the list's layout, divider and pull-to-refresh gating.
     */
    private fun initNewsList() {
        homeListAdapter =
            HomeListAdapter(newsList, R.layout.adapter_home_news_item_layout_new)
        homeListAdapter.setOnItemClickListener { adapter, view, i ->
            newsList[i].let {
                App.putArgs(
                    "url",
                    if (TextUtils.isEmpty(it.link)) Constant.URL_NEWS_H5 + "id=" + it.id + "&classifyId=" + it.classifyId else it.link
                )
                // Null fields are passed as empty strings so the receiving page never reads a
                // missing argument.
                App.putArgs("id", it.typeId ?: "")
                App.putArgs("classifyId", it.classifyId ?: "")
                App.putArgs("isfocus", it.isfocus ?: "")
                App.putArgs("title", it.title)
                // The list position is handed on; receiveNewsUpdateMsg indexes newsList by an
                // event position to update that row's isfocus.
                App.putArgs("position", i)
                App.putArgs("news_id", it.id)
                // The view count is raised locally and redrawn at once, without waiting for the
                // server.
                it.browse = it.browse + 1
                adapter.notifyDataSetChanged()
                // The lambda parameter i here is the Intent and shadows the item index of the
                // outer lambda.
                Intent(getAct(), BrowserActivity::class.java).let { i ->
                    i.putExtra("from", 2)
                    i.putExtra("desc", it.subtitle ?: "")
                    i.putExtra("iconUrl", it.img ?: "")
                    getAct().startNewActivity(i, REQUEST_CODE_FOCUS)
                }
            }
        }
        homeListAdapter.setEnableLoadMore(true)
        homeListAdapter.setOnLoadMoreListener({
        }, mRecyclerView)
        scrollView.let {
            it.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight && !newsLoading && !newsEnd) {
                    newsLoading = true
                    // page is not advanced here; setHomeNews increments it once the response is
                    // applied.
                    mPresenter.getNews(page, size)
                }
            })
        }
        scrollView.isNestedScrollingEnabled = false
        mRecyclerView.let {
            it.layoutManager = LinearLayoutManager(getAct())
            val divider = DividerItemDecoration(getAct(), DividerItemDecoration.VERTICAL)
            divider.setDrawable(resources.getDrawable(R.drawable.divider_height_1))
            it.addItemDecoration(divider)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Pull-to-refresh is allowed only while the list is idle, so a fling cannot
                    // start a refresh.
                    ptr_layout.isEnabled = newState == RecyclerView.SCROLL_STATE_IDLE
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    LogUtils.d("recyclerView, dx:$dx, dy:$dy")

                    // Any horizontal movement keeps parents from taking the touch and disables
                    // refresh; a purely vertical scroll (dx 0) re-enables refresh.
                    mRecyclerView.requestDisallowInterceptTouchEvent(abs(dx) > 0)
                    ptr_layout.isEnabled = abs(dx) <= 0
                }
            })
            it.adapter = homeListAdapter
        }
    }

    /**
     * Binds both carousels to the image URL lists homeBanner and homeCenterBanner. Click positions
     * index the parallel bannerList and bannerCenterList, which setBannerData fills from the same
     * data in the same order.
     */
    private fun initTopBanner() {
        convenientBanner.let {
            it.setPages(bannerCreator, homeBanner)
            it.setPageIndicator(
                intArrayOf(
                    R.drawable.banner_indicator_white,
                    R.drawable.banner_indicator_gray
                )
            )
            it.setCanLoop(true)
            it.startTurning(5000L)
            it.setOnItemClickListener { i ->
                val itent = Intent(getAct(), BrowserActivity::class.java)
                // An empty hdUrl opens the plain bannerUrl in the browser. Otherwise login is
                // required, then a scheme prefix picks OnlineActivity or WelfareActivity, and any
                // other hdUrl gets user parameters appended.
                var url: String? = bannerList[i].hdUrl
                if (TextUtils.isEmpty(bannerList[i].hdUrl)) {
                    url = bannerList[i].bannerUrl
                } else {
                    // A user who is not logged in is sent to the mine tab, and the click stops
                    // there.
                    if (getAct().isNotLogin()) {
                        (getAct() as MainActivity).toMine()
                        return@setOnItemClickListener
                    }
                    // hasPermissions only starts a phone-state permission request; navigation
                    // continues in the same click.
                    hasPermissions()
                    if (bannerList[i].hdUrl.startsWith(Constant.ACTIVITY_LIST_SCHEM)) {
                        itent.setClass(getAct(), OnlineActivity::class.java)
                    } else if (bannerList[i].hdUrl.startsWith(Constant.MEMBER_SCHEM)) {
                        itent.setClass(getAct(), WelfareActivity::class.java)
                    } else {
                        // For example, hdUrl "/a" for user 5 with phone 123 becomes
                        // "/a?userId=5&phone=123".
                        url =
                            bannerList[i].hdUrl + "?userId=" + App.getLoginUser().id + "&phone=" + App.getLoginUser().phone
                    }
                }
                // For the two scheme-routed activities, url still holds the raw hdUrl set above,
                // because only the last branch overwrites it.
                App.putArgs("url", url)
                App.putArgs("title", bannerList[i].bannerName)
                getAct().startNewActivity(itent)
            }
        }
        centerBanner.let {
            it.setPages(bannerCreator, homeCenterBanner)
            it.setPageIndicator(
                intArrayOf(
                    R.drawable.banner_indicator_white,
                    R.drawable.banner_indicator_gray
                )
            )
            // The center carousel opens only items with a non-empty bannerUrl and does not check
            // login.
            it.setOnItemClickListener { i ->
                bannerCenterList[i].let { item ->
                    if (!TextUtils.isEmpty(item.bannerUrl)) {
                        val itent = Intent(getAct(), BrowserActivity::class.java)
                        App.putArgs("url", item.bannerUrl)
                        App.putArgs("title", item.bannerName)
                        getAct().startNewActivity(itent)
                    }
                }
            }
            // Looping starts here; setBannerData later turns it off when there are fewer than two
            // images.
            it.setCanLoop(true)
            it.startTurning(10000L)
        }
    }

    /**
     * Adds a title button and two icon buttons that share topbarItemClick, which tells them apart
     * by comparing v.id with these drawable resource ids.
     */
    private fun initTopBar() {
        // The non-null assertion throws if the synthetic top bar view is not yet available.
        topbar!!.let {
            TopBarHelper(it)
                .bgColor(R.color.colorAccent)
                .addLeftTextButton(
                    R.string.title_home_topbar,
                    0,
                    topbarItemClick
                )
                .addRightImageButton(
                    R.drawable.icon_n_xinxi, R.drawable.icon_n_xinxi,
                    topbarItemClick
                )
                .addRightImageButton(
                    R.drawable.icon_n_calendar,
                    R.drawable.icon_n_calendar, topbarItemClick
                )
        }
    }

    /**
     * Sets up the module grid over iconModule. It moves a progress line under the grid as the grid
     * scrolls sideways, and it routes module taps by classifyId to the matching activity.
     */
    private fun initTopModule() {
        moduleAdapter =
            HomeFuncModuleAdapter(iconModule, R.layout.adapter_home_func_module_item_layout_home)
        // A three-span grid laid out horizontally fills three rows and adds items column by column
        // as the grid scrolls sideways.
        val manager: LinearLayoutManager = GridLayoutManager(
            getAct(),
            3
        )
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mModelRecyclerView.let {
            it.layoutManager = manager
            it.adapter = moduleAdapter
            QMUIDisplayHelper.dp2px(getAct(), 10)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val horizontalScore = recyclerView.computeHorizontalScrollExtent()//当前页面的长度
                    val horizontalRange = recyclerView.computeHorizontalScrollRange()//整个lv的长度
                    val offset = recyclerView.computeHorizontalScrollOffset()//当前滑动的位置
                    val maxLength = parent_layout.width - main_line.width
                    // Progress is the scrolled fraction of the scrollable width. For example, a
                    // range of 1500, an extent of 1000 and an offset of 250 give 0.5; with a 100
                    // px parent and a 40 px line, the line moves 30 px.
                    val progress = offset.toFloat() / (horizontalRange - horizontalScore)

                    main_line.translationX = (maxLength.toFloat() * progress)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        // A module tap first drops repeated clicks, then enforces login and asks for permission.
        // The intent starts out aimed at ServiceNewsActivity with index i, and the when block
        // retargets it by classifyId; some branches return early without launching.
        moduleAdapter.setOnItemClickListener { adapter, view, i ->
            if (CallUtils.isInvalidClick(view)) {
                return@setOnItemClickListener
            }
            if (getAct().isNotLogin()) {
                (getAct() as MainActivity).toMine()
                return@setOnItemClickListener
            }
            hasPermissions()
            val intent = Intent(requireContext(), ServiceNewsActivity::class.java)
            intent.putExtra("index", i)
            iconModule[i].let { item ->
                when (item.classifyId) {
                    Constant.STUDIY_ID_STR -> {
                        // Each child gets its parent's classifyId as parentId before being
                        // wrapped; this changes the items held in iconModule.
                        item.list.forEach {
                            it.parentId = item.classifyId.toInt()
                        }
                        // classifyId is parsed with toInt, so a non-numeric id throws
                        // NumberFormatException.
                        var studyItem = ServiceGroup(
                            item.classifyId.toInt(), item.name, item.list
                        )
                        intent.setClass(getAct(), StudyActivity::class.java)
                        intent.putExtra(
                            "item",
                            studyItem
                        )
                    }
                    Constant.TRADE_NEWS_ID_STR -> {
                        intent.setClass(getAct(), TradeNewsActivity::class.java)
                        intent.putExtra("title", "工会资讯")
                        intent.putExtra("classId", Constant.TRADE_NEWS_ID_STR)
                    }
                    Constant.LAMOR_ID_STR -> {
                        //劳模风采
                        intent.setClass(getAct(), TradeNewsActivity::class.java)
                        intent.putExtra("title", "劳模风采")
                        intent.putExtra("classId", Constant.LAMOR_ID_STR)
                        intent.putExtra("typeId", "2")
                    }
                    Constant.ChuangXinLianMeng_ID_STR -> {
                        //创新联盟
                        intent.setClass(getAct(), TradeNewsActivity::class.java)
                        intent.putExtra("title", "创新联盟")
                        intent.putExtra("classId", Constant.ChuangXinLianMeng_ID_STR)
                        intent.putExtra("typeId", "1")
                    }
                    Constant.ZhiGongWenHua_ID_STR -> {
                        //职工文化
                        intent.setClass(getAct(), TradeNewsActivity::class.java)
                        intent.putExtra("title", "职工文化")
                        intent.putExtra("classId", Constant.ZhiGongWenHua_ID_STR)
                        intent.putExtra("typeId", "3")
                    }
                    // Unlike the other news modules, this one opens TradeNewsListActivity and also
                    // passes an id extra.
                    Constant.ZHENGZHIYINLING_ID_STR -> {
                        intent.putExtra("title", "政治引领")
                        intent.putExtra("id", "1")
                        intent.putExtra("classId", Constant.ZHENGZHIYINLING_ID_STR)
                        intent.setClass(getAct(), TradeNewsListActivity::class.java)

                    }
                    // This module needs two stored values: ISTRADEUSER must be non-empty and not
                    // "0", and "oa_name" must be non-empty. Otherwise a toast is shown and nothing
                    // opens.
                    Constant.SMART_ID_STR -> {
                        var token = SPUtils.getInstance().getString(Constant.ISTRADEUSER)
                        if (TextUtils.isEmpty(token) || "0" == token) {
                            ToastUtils.showShort("请前往\"我的-设置\"完成\"OA认证\"")
                            return@setOnItemClickListener
                        }
                        if (TextUtils.isEmpty(SPUtils.getInstance().getString("oa_name"))) {
                            ToastUtils.showShort("请前往\"我的-设置\"完成\"OA认证\"")
                            return@setOnItemClickListener
                        }
                        // 数字工会
                        intent.setClass(getAct(), SmartTradeUnionActivity::class.java)
                    }
                    Constant.VIDEO_ID_STR -> {
                        intent.setClass(getAct(), VideoListActivity::class.java)
                    }
                    Constant.ONLINE_ID_STR -> {
                        intent.setClass(getAct(), OnlineActivity::class.java)
                        intent.putExtra("from", Constant.FROM_HOME_ONLINE)
                    }
                    Constant.WORK_ID_STR -> {
                        intent.setClass(getAct(), JiuYeActivity::class.java)
                    }
                    Constant.TRADE_ID_STR -> {
                        // 加入工会
                        intent.setClass(getAct(), TradeUnionActivity::class.java)
                        intent.putExtra("from", Constant.FROM_TRADEUNION)
                    }
                    Constant.FEEDBACK_ID_STR -> {
                        intent.putExtra("title", "职工信箱")
                        intent.putExtra("from", "1")
                        intent.setClass(getAct(), FeedBackActivity::class.java)
                    }
                    Constant.LINK_ID_STR -> {
                        intent.setClass(getAct(), TradeUnionLinkActivity::class.java)
                    }
                    Constant.WORK_ID_STR -> {
                        if (!CallUtils.isInstall(getAct(), "com.tencent.mm")) {
                            ToastUtils.showShort("未安装微信客户端")
                            return@setOnItemClickListener
                        }
                        CallUtils.gotoWXLite(
                            getAct(),
                            "YOUR_WX_APP_ID",
                            "YOUR_WX_MINI_PROGRAM_ID"
                        )
                        return@setOnItemClickListener
                    }
                    Constant.LINK_ID_STR -> {
                        intent.setClass(getAct(), TradeUnionLinkActivity::class.java)
                    }
                    // Uses the first child's url with the user id appended; an empty list makes
                    // item.list[0] throw.
                    Constant.XIANSHANG_ID_STR -> {
                        intent.setClass(getAct(), BrowserActivity::class.java)
                        App.putArgs("title", "在线投票")
                        App.putArgs(
                            "url",
                            "${item.list[0].url}&userId=${App.getLoginUser().id}"
                        )
                    }
                    // The URL is fetched asynchronously; the presenter's answer arrives in
                    // showWebLink, which opens the page.
                    Constant.LAOMOFUWU_ID_STR -> {
                        mPresenter.getWebLink()
                        return@setOnItemClickListener
                    }
                    Constant.WEB_ID_STR -> {
                        intent.setClass(getAct(), BrowserActivity::class.java)
                        App.putArgs("title", item.name)
                        App.putArgs(
                            "url",
                            "${item.url}?userId=${App.getLoginUser().id}&time=${System.currentTimeMillis()}"
                        )
                    }
                    else -> {
                        // Any other classifyId opens ServiceNewsActivity with a group built from
                        // the module, and index is reset to 0.
                        if (i < iconModule.size) {
                            intent.putExtra("tag", 0)
                            intent.putExtra("index", 0)
                            intent.putExtra(
                                "item", ServiceGroup(
                                    item.classifyId.toInt(), item.name, item.list
                                )
                            )
                        }
                    }
                }
                // A non-empty module link overrides whatever target the when block chose and sends
                // the tap to BrowserActivity with that link plus the user id.
                if (!TextUtils.isEmpty(item.link)) {
                    App.putArgs("url", item.link + "?userId=${App.getLoginUser().id}")
                    App.putArgs("title", "详情")
                    intent.setClass(getAct(), BrowserActivity::class.java)
                }
                getAct().startNewActivity(intent)
            }
        }
    }

    /**
     * This is the only place newsLoading is reset, so the next bottom scroll can request again. It
     * also stops the refresh spinner before the base class hides its loading view.
     */
    override fun dismissLoading() {
        newsLoading = false
        if (ptr_layout.isRefreshing) {
            ptr_layout.isRefreshing = false
        }
        dismiss()
    }

    /**
     * If READ_PHONE_STATE is missing, requests it with request code 10. It returns no result, and
     * every caller carries on regardless.
     */
    fun hasPermissions() {
        if (!EasyPermissions.hasPermissions(
                getAct(),
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            EasyPermissions.requestPermissions(
                this, "请打开设备权限", 10,
                Manifest.permission.READ_PHONE_STATE
            )
            return
        }
    }

    /**
     * Attaches the presenter and registers for EventBus only once. All views are initialised
     * before any data request, so the presenter callbacks find adapters and banners ready. Then
     * the first page of news, the banners, a version check and the pop-up data are requested.
     */
    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //新闻列表初始化
        initNewsList()
        //顶部轮播图初始化
        initTopBanner()
        //顶部模块初始化
        initTopModule()
        //顶部bar初始化
        initTopBar()
        layNews.setOnClickListener(this)
        layLink.setOnClickListener(this)
        layLayer.setOnClickListener(this)
        layActivity.setOnClickListener(this)
        tv_code.setOnClickListener(this)
        tv_member.setOnClickListener(this)
        tv_huodong.setOnClickListener(this)
        tv_order.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        // Resetting page to 1 makes setHomeNews clear newsList; newsEnd is recomputed from the
        // size of that first page.
        ptr_layout.setOnRefreshListener {
            page = 1
            mPresenter.refresh()
            mPresenter.getNews(page, size)
        }
        mPresenter.refresh()
        mPresenter.getNews(page, size)
        mPresenter.checkNewVersion(getAct())

        // Five seconds after setup, the login user's id is posted to the Flutter side under
        // "NativeValue".
        ptr_layout.postDelayed(Runnable {
            Faraday.postNotification(
                "NativeValue",
                mapOf("userId" to App.getLoginUser().id, "county" to "", "token" to "")
            )
        }, 5000)
        // The profile-completion prompt is requested only when the login user has a phone number.
        if (!TextUtils.isEmpty(App.getLoginUser().phone)) {
            mPresenter.showComplateDialog(App.getLoginUser().phone)
        }
        mPresenter.showTypeDialog()
    }

    /**
     * tv_huodong opens without a login check; every other click goes through the login gate.
     * Listed ids open fixed pages, and the remaining views are the four tab layouts, which carry
     * the FuncModule tags set by updateTabs.
     */
    override fun onClick(v: View) {
        if (R.id.tv_huodong == v.id) {
            val intent = Intent()
            // The page URL is a constant followed by the stored "user_token" value.
            App.putArgs(
                "url", Constant.URL_GOODS_DETAIL + SPUtils.getInstance().getString(
                    "user_token"
                )
            )
            App.putArgs("title", "活动专区")
            // getContext()!! throws if the fragment is detached when tapped.
            intent.setClass(getContext()!!, BrowserActivity::class.java)
            startActivity(intent)
            return
        }

        if (getAct().isNotLogin()) {
            (getAct() as MainActivity).toMine()
            return
        }
        if (R.id.tv_code == v.id) {
            // Without camera permission, the tap only requests it and returns; the user has to tap
            // again once it is granted.
            if (!EasyPermissions.hasPermissions(
                    getAct(),
                    Manifest.permission.CAMERA
                )
            ) {
                EasyPermissions.requestPermissions(
                    getAct(), "请打开摄像头权限", 10,
                    Manifest.permission.CAMERA
                )
                return
            }
            getAct().startNewActivity(Intent(requireContext(), ScanActivity::class.java))
            return
        }
        if (R.id.tv_more == v.id) {
            getAct().startNewActivity(ServiceActivity::class.java)
            return
        }
        if (R.id.tv_member == v.id) {
            val intent = Intent()
            intent.setClass(getAct(), TradeUnionActivity::class.java)
            intent.putExtra("from", Constant.FROM_TRADEUNION)
            getAct().startNewActivity(intent)
            return
        }
        if (R.id.tv_order == v.id) {
            // An empty stored value becomes "0" before toInt; a non-numeric value throws
            // NumberFormatException.
            var userId = SPUtils.getInstance().getString("user_token")
            if (TextUtils.isEmpty(userId)) {
                userId = 0.toString()
            }
            PageRouter.nativeOpenFlutter(
                getAct(),
                Constant.WODE_DINGDAN_LIEBIAO_URL,
                mapOf(Pair("userId", userId.toInt()), Pair("initalIndex", 0)),
            )
            return
        }
        hasPermissions()
        // Tab clicks do something only when exactly four tabs have loaded and the view carries a
        // FuncModule tag, so they are ignored until setTabs has run.
        if (tabList.isNotEmpty() && tabList.size == 4 && v.tag != null && v.tag is FuncModule) {
            (v.tag as FuncModule).also { module ->
                val intent = Intent()
                intent.setClass(getAct(), ServiceNewsActivity::class.java)
                intent.putExtra("index", 0)
                // The tab mapping differs from the module grid: it adds the WELFARE and LAYER
                // targets and falls back to ServiceNewsActivity.
                when (module.classifyId) {
                    Constant.STUDIY_ID_STR -> {
                        var studyItem = ServiceGroup(
                            module.classifyId.toInt(), module.name, module.list
                        )
                        // Here parentId is set after the group is built, on the same list the
                        // group was given.
                        studyItem.list.forEach {
                            it.parentId = module.classifyId.toInt()
                        }
                        intent.putExtra("item", studyItem)
                        intent.setClass(getAct(), StudyActivity::class.java)
                    }
                    Constant.WELFARE_ID_STR -> {
                        intent.setClass(getAct(), WelfareActivity::class.java)
                    }
                    Constant.LAYER_ID_STR -> {
                        intent.setClass(getAct(), FalvActivity::class.java)
                    }
                    Constant.TRADE_NEWS_ID_STR -> {
                        intent.setClass(getAct(), TradeNewsActivity::class.java)
                        intent.putExtra("title", "工会资讯")
                        intent.putExtra("classId", Constant.TRADE_NEWS_ID_STR)
                    }
                    else -> {
                        intent.putExtra("tag", 0)
                        intent.putExtra("index", 0)
                        intent.putExtra(
                            "item", ServiceGroup(
                                module.classifyId.toInt(), module.name, module.list
                            )
                        )
                        intent.setClass(getAct(), ServiceNewsActivity::class.java)
                    }
                }
                getAct().startNewActivity(intent)
            }
        }
    }

    /**
     * Runs on the main thread and ignores negative positions; a position past the end of newsList
     * throws. Only the model row's isfocus is changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun receiveNewsUpdateMsg(event: EventBusHub.NewsUpdateEvent) {
        if (event.position >= 0)
            newsList[event.position].isfocus = event.code
    }

    /**
     * Unregisters before the superclass teardown; mInit guards registration with isRegistered, so
     * registering again is avoided.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * TYPE_MAIN refills the top carousel and any other type refills the center one. The full
     * Banner list and its image URLs are replaced together so click indexes stay aligned; with one
     * image or none, looping is switched off.
     */
    override fun setBannerData(type: String, datas: List<Banner>) {
        if (type == Constant.TYPE_MAIN) {
            bannerList.clear()
            bannerList.addAll(datas)
            homeBanner.let {
                it.clear()
                it.addAll(datas.map { it.banner })
            }
            convenientBanner.setCanLoop(homeBanner.size > 1)
            convenientBanner.notifyDataSetChanged()
        } else {
            bannerCenterList.clear()
            bannerCenterList.addAll(datas)
            homeCenterBanner.let {
                it.clear()
                it.addAll(datas.map { it.banner })
            }
            centerBanner.setCanLoop(homeCenterBanner.size > 1)
            centerBanner.notifyDataSetChanged()
        }
    }

    /**
     * Shows the profile-completion dialog once per perfectId, using the id stored under
     * IS_SHOW_COMPLATE (default -999). For example, with 3 stored and data for 4, the dialog shows
     * and 4 is stored; a later response for 4 is skipped. The id is stored before showing, so
     * closing the dialog does not matter. Nothing happens if there is no top activity.
     */
    override fun setComplateDialog(data: ComplateDetail) {
        ActivityUtils.getTopActivity()?.let { act ->
            var id = SPUtils.getInstance().getInt(Constant.IS_SHOW_COMPLATE, -999)
            if (data.isShow && data.perfectId != id) {
                SPUtils.getInstance().put(Constant.IS_SHOW_COMPLATE, data.perfectId)
                val dialog = QMUIDialog.CustomDialogBuilder(act).setLayout(R.layout.dialog_complate_info)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create()
                dialog.findViewById<TextView>(R.id.tvComplateTitle)?.let {
                    it.text = data.title
                }
                dialog.findViewById<TextView>(R.id.tvComplateRemark)?.let {
                    it.text = data.remark
                }
                dialog.findViewById<ImageView>(R.id.ivComplateInfo)?.let {
                    it.setOnClickListener { dialog.dismiss() }
                }
                dialog.findViewById<TextView>(R.id.tvComplateGo)?.let {
                    it.setOnClickListener {
                        dialog.dismiss()
                        App.putArgs("title", "完善信息")
                        App.putArgs("url", Constant.URL_COMPLATE_INFO + "perfectId=${data.perfectId}" + "&field=${data.field}")
                        getAct().startNewActivity(BrowserActivity::class.java)
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * Element 0 becomes the score and element 1 the day, both truncated to Int; a list with fewer
     * than two elements throws.
     */
    override fun setDate(data: MutableList<Double>) {
        App.setScore(data.get(0).toInt())
        App.setDay(data.get(1).toInt())
    }

    /**
     * Applies one page of news. Page 1 replaces the list, later pages append to it, and page is
     * incremented after every response, so the next request asks for the following page.
     */
    override fun setHomeNews(rows: MutableList<ServiceNews>) {
        rows.let {
            if (page == 1) {
                newsList.clear()
            }
            // Fewer rows than the page size means the server has no more pages, so load-more is
            // ended and scrolling asks no more. For example, with size 20, 20 rows keep paging
            // open and 7 rows close it.
            newsEnd = it.size < size
            if (it.size < size) {
                homeListAdapter.loadMoreEnd()
            } else {
                homeListAdapter.loadMoreComplete()
            }
            // Rows without a link get the H5 detail URL, so later taps always have a link.
            it.forEach { item ->
                if (TextUtils.isEmpty(item.link)) {
                    item.link = Constant.URL_NEWS_H5 + "id=" + item.id + "&classifyId=" + item.classifyId
                }
                newsList.add(item)
            }
        }
        homeListAdapter.notifyDataSetChanged()
        page++
    }

    /**
     * Refills the list the grid adapter was built on, then redraws the grid.
     */
    override fun setModules(home: MutableList<FuncModule>) {
        iconModule.clear()
        iconModule.addAll(home)
        moduleAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the tab data; updateTabs applies it only when there are exactly four entries.
     */
    override fun setTabs(tab: List<FuncModule>) {
        tabList.clear()
        tabList.addAll(tab)
        updateTabs()
    }

    /**
     * When cancel is true, the dialog gets a cancel button and can be dismissed; otherwise update
     * is the only action. Update opens the download link through the system.
     */
    override fun showNewVersion(downloadLink: String, cancel: Boolean) {
        val builder =
            AlertDialog.Builder(getAct()).setTitle("更新提示").setMessage("有新版本了！").setCancelable(cancel)
        if (cancel) {
            builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    p0?.dismiss()
                }
            })
        }
        builder.setPositiveButton("更新", object : DialogInterface.OnClickListener {
            override fun onClick(p0: DialogInterface?, p1: Int) {
                CallUtils.openLinkBySystem(downloadLink)
            }
        })
        builder.create().setCanceledOnTouchOutside(cancel)
        builder.show()
    }

    /**
     * Each part of the response goes to its own handler; a null part is skipped, except that a
     * null small pop-up hides the floating image.
     */
    override fun showTypeDialog(data: TypeDialog) {
        showMaintenanceDialog(data.maintenanceNotices)
        showAdDialog(data.adsPopup)
        showPopDialog(data.smallPopup)
    }

    /**
     * whetherForceUpdate "1" forces the update: there is no cancel action, and back or an outside
     * tap cannot close the dialog. Update dismisses the dialog and opens the download link.
     * Nothing shows without a top activity.
     */
    override fun showUpdateDialog(data: AppVersion) {
        ActivityUtils.getTopActivity()?.let { act ->
            val forceUpdate: Boolean = data.whetherForceUpdate == "1"
            QMUIDialog.MessageDialogBuilder(act)
                .setMessage(data.updateContent)
                .setTitle("更新最新版本" + data.versionNumber).setCancelable(!forceUpdate)
                .setCanceledOnTouchOutside(!forceUpdate)
                .apply {
                    if (!forceUpdate)
                        addAction("取消") { dialog, index -> dialog.dismiss() }
                }
                .addAction("更新") { dialog, index ->
                    dialog.dismiss()
                    CallUtils.openLinkBySystem(data.downloadLink)
                }
                .create(R.style.dialogStyle2)
                .show()
        }
    }

    /**
     * Receives the link requested by the LAOMOFUWU module tap; an empty URL shows a failure toast
     * instead of opening a page.
     */
    override fun showWebLink(url: String) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort("打开服务失败")
            return
        }
        val intent = Intent(getAct(), BrowserActivity::class.java)
        App.putArgs("url", url)
        App.putArgs("title", "劳模服务")
        getAct().startNewActivity(intent)
    }

    /**
     * Skipped when a preference keyed "ads-" plus the item id is present; the dismiss listener
     * below writes that key. The dialog goes into dialogQueue under "ad". The first lambda builds
     * and returns the dialog, and the second starts countDown, whose finish calls next.
     */
    private fun showAdDialog(item: TypeDialogItem?) {
        if (item != null && !SPUtils.getInstance().contains("ads-" + item.id)) {
            ActivityUtils.getTopActivity()?.let { act ->
                dialogQueue.offer("ad", 1, { next ->
                    adsDialog = QMUIDialog.CustomDialogBuilder(act).setLayout(R.layout.dialog_ads_home)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .create()

                    timerText = adsDialog?.findViewById<TextView>(R.id.tv_timer)
                    adsDialog?.let { dialog ->
                        dialog.findViewById<ImageView>(R.id.iv_img)?.let { img ->
                            App.loadImageWithGlide(item.noticeImg, img)
                            img.setOnClickListener {
                                App.putArgs("title", item.noticeTitle)
                                App.putArgs("url", item.noticeUrl)
                                getAct().startNewActivity(BrowserActivity::class.java)
                                // Opening the ad target also advances the queue.
                                next()
                            }
                        }
                    }
                    adsDialog?.let { dialog ->
                        dialog.findViewById<ImageView>(R.id.iv_close)?.let { close ->
                            close.setOnClickListener {
                                adsDialog?.dismiss()
                                next()
                            }
                        }
                    }
                    adsDialog?.let { dialog ->
                        dialog.findViewById<CheckBox>(R.id.c_box)?.let { check ->
                            adsDialog?.setOnDismissListener {
                                timeer?.cancel()
                                SPUtils.getInstance().put("ads-" + item.id, check.isChecked)
                            }
                        }
                    }
                    // The builder lambda has to return the dialog it built for the queue to use.
                    adsDialog!!
                }, { next ->
                    countDown(next)
                })
            }
        }
    }

    /**
     * Queues the maintenance notice under "maintence" through MaintenanceDialogBuilder whenever an
     * item is present; there is no stored skip check.
     */
    private fun showMaintenanceDialog(item: TypeDialogItem?) {
        if (item != null) {
            ActivityUtils.getTopActivity()?.let { act ->
                dialogQueue.offer(
                    "maintence",
                    2,
                    MaintenanceDialogBuilder(
                        act,
                        item,
                        this
                    )
                )
            }
        }
    }

    /**
     * Shows the floating small pop-up image with a close button and a tap that opens its page; a
     * null item hides it.
     */
    private fun showPopDialog(item: TypeDialogItem?) {
        if (item != null) {
            iv_float.let {
                csl_pop.visibility = View.VISIBLE
                App.loadImageWithGlide(item.noticeImg, it)
                iv_pop_close.setOnClickListener {
                    csl_pop.visibility = View.GONE
                }
                csl_pop.setOnClickListener {
                    App.putArgs("title", item.noticeTitle)
                    App.putArgs("url", item.noticeUrl)
                    getAct().startNewActivity(BrowserActivity::class.java)
                }
            }
        } else {
            csl_pop.visibility = View.GONE
        }
    }

    override fun getContextViewId(): Int {
        return R.layout.fragment_home
    }

    override fun showLoading() {
        show()
    }

    /**
     * Created lazily on the first pop-up offer, bound to this fragment.
     */
    private val dialogQueue: DialogQueue by lazy {
        DialogQueue(this)
    }
    /**
     * Created on first access, which is the attachView call in mInit.
     */
    private val mPresenter by lazy {
        HomePresenter()
    }

    /**
     * This list and those below are handed to adapters or banners at setup; this class afterwards
     * only clears and refills them, never reassigns them.
     */
    var iconModule: MutableList<FuncModule> = mutableListOf()
    var homeBanner: MutableList<String> = mutableListOf()
    var homeCenterBanner: MutableList<String> = mutableListOf()
    val newsList: MutableList<ServiceNews> = mutableListOf()
    val bannerList: MutableList<Banner> = mutableListOf()
    val bannerCenterList: MutableList<Banner> = mutableListOf()
    var tabList: MutableList<FuncModule> = mutableListOf()
    /**
     * The listener shares its name with the private function below; the call with a View argument
     * resolves to that function.
     */
    val topbarItemClick = View.OnClickListener {
        topbarItemClick(it)
    }
    /**
     * Sends users who are not logged in to the mine tab, then opens messages or sign-in by
     * matching v.id with the icon drawable ids used in initTopBar.
     */
    private fun topbarItemClick(v: View) {
        if (getAct().isNotLogin()) {
            (getAct() as MainActivity).toMine()
            return
        }
        hasPermissions()
        val intent = Intent()
        when (v.id) {
            R.drawable.icon_n_xinxi -> {
                intent.setClass(getAct(), MessageActivity::class.java)
            }
            R.drawable.icon_n_calendar -> {
                intent.setClass(getAct(), SiginActivity::class.java)
            }
        }
        getAct().startNewActivity(intent)
    }


    /**
     * initView runs before updateUI and sets the lateinit image view that updateUI loads into.
     */
    private val bannerCreator = object : CBViewHolderCreator {
        // Each carousel page gets a BannerHolder over the item_banner layout.
        override fun createHolder(itemView: View): Holder<*> = BannerHolder(itemView)
        override fun getLayoutId(): Int = R.layout.item_banner
    }

    /**
     * Holds one carousel page; data is an image URL, loaded into the view that initView found.
     */
    private class BannerHolder(itemView: View) : Holder<String>(itemView) {
        private lateinit var banner: ImageView

        override fun updateUI(data: String) {
            App.loadImageWithGlide(data, banner)
        }

        override fun initView(itemView: View) {
            banner = itemView.findViewById(R.id.banner_item_image)
        }

    }

    /**
     * Runs only with exactly four tabs. Tabs 0 to 3 go to layNews, layLayer, layLink and
     * layActivity in that order, and each layout's tag is set to its module so onClick can route
     * the tap.
     */
    private fun updateTabs() {
        if (tabList.isEmpty() || tabList.size != 4) return
        val item = tabList[0]
        tabTitle1.text = item.name
        tabSubTitle1.text = item.subhead
        layNews.tag = item
        val item2 = tabList[1]
        tabTitle2.text = item2.name
        tabSubTitle2.text = item2.subhead
        layLayer.tag = item2
        val item3 = tabList[2]
        tabTitle3.text = item3.name
        tabSubTitle3.text = item3.subhead
        layLink.tag = item3
        val item4 = tabList[3]
        tabTitle4.text = item4.name
        tabSubTitle4.text = item4.subhead
        layActivity.tag = item4
    }

    companion object {
        val ICON_PAGE_SIZE = 10

        /**
         * Creates the fragment with the given argument bundle attached.
         */
        fun newInstance(args: Bundle?): HomeFragment {
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
