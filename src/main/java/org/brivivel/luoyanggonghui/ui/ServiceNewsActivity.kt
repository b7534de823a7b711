/*
 * Shows a service group, passed in the intent, as a scrollable tab strip over a view pager, with
 * one page for each group entry whose url is empty. mInit reads the group first, because the top
 * bar and every later step read it. It then drops one entry for two group ids and builds tabs and
 * fragments in the same loop, so tab i always matches page i. Next it attaches the adapter and
 * selects the tab whose entry id matches the entry at the intent's "index". Some groups also get a
 * top-bar text button that opens another screen or app.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import kotlinx.android.synthetic.main.activity_service_news.*
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.utils.CallUtils

class ServiceNewsActivity : BaseActivity() {
    /**
     * The adapter serves pages from this list by position, so its order must stay the same as the
     * order in which tabs are added.
     */
    val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Filled only by initData; reading it earlier throws, because the property is lateinit.
     */
    private lateinit var modules: ServiceGroup

    override fun getContextViewId(): Int = R.layout.activity_service_news

    override fun mInit(savedInstanceState: Bundle?) {
        // Must run before initTopBar, which reads the group's name for the title.
        initData()
        initTopBar()
        val checkIdx = intent?.getIntExtra("index", 0)
        // The id is taken before any entries are removed, so the tab can later be found by id even
        // after the positions shift.
        val checkId = modules.list[checkIdx!!].id
        var selectedIndex = checkIdx
        val space = QMUIDisplayHelper.dp2px(this, 16)
        val indicatorHeight = QMUIDisplayHelper.dp2px(this, 2)
        val indicator: QMUITabIndicator = QMUITabIndicator(indicatorHeight, false, false)
        val tabBuilder: QMUITabBuilder = tabSegment.tabBuilder()
        tabSegment.mode = QMUITabSegment.MODE_SCROLLABLE
        tabSegment.setIndicator(indicator)
        tabSegment.setItemSpaceInScrollMode(space)
        tabSegment.setupWithViewPager(contentViewPager, false)
        tabSegment.setPadding(space, 0, space, 0)
        try {
            when {
                // For the help group, the entry with id 4 is removed, and only when it was present
                // does the station button get added; for the work group, the entry with id 1 is
                // removed and no button is added.
                modules.id == Constant.HELP_ID -> {

                    val module = modules.list.find { it.id == 4 }
                    if (module != null) {
                        modules.list.remove(module)
                        addStation()
                    }
                }
                modules.id == Constant.WORK_ID -> {
                    val module = modules.list.find { it.id == 1 }
                    if (module != null) {
                        modules.list.remove(module)
                    }
                }
            }
        } catch (e: Exception) {
        }
        // Entries with a null or empty url get neither a tab nor a page; for example, a list of 4
        // entries with 1 url gives 3 tabs.
        modules.list.forEach {
            if (TextUtils.isEmpty(it.url)) {
                val tab = tabBuilder.setText(it.name)
                    .build(this)
                tabSegment.addTab(tab)
                val bundle = Bundle()
                // Each page receives the group id, its own entry id and its name through these
                // arguments.
                bundle.putInt("parentId", modules.id)
                bundle.putInt("id", it.id)
                bundle.putString("name", it.name)
                when {
                    // The list is empty only while the first tab of the group is handled, so the
                    // button is added once.
                    Constant.WORK_ID == modules.id -> {
                        //小程序, one top-bar button for the group
                        if (fragments.isEmpty()) addWeChatLite()
                        fragments.add(ServiceNewsFragment.newInstance(bundle))
                    }
                    Constant.WOMEN_ID == modules.id -> {
                        // In the women group, only the entry with id 5 gets the other fragment
                        // type.
                        if (it.id == 5) {
                            fragments.add(BlinddateFragment.newInstance(bundle))
                        } else {
                            fragments.add(ServiceNewsFragment.newInstance(bundle))

                        }
                    }
                    Constant.ZHIGONG_ID == modules.id -> {
                        fragments.add(ZhiGongNewsFragment.newInstance(bundle))
                    }
                    else -> {
                        fragments.add(ServiceNewsFragment.newInstance(bundle))
                    }
                }
            }
        }
        contentViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount(): Int = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getItemPosition(`object`: Any): Int {
                // Always treat pages as changed so they get recreated
                return PagerAdapter.POSITION_NONE
            }
        }
        // Keep every page alive
        contentViewPager.offscreenPageLimit = fragments.size
        // The tabs (entries with an empty url) are searched by id after the removals. For example,
        // with ids [1,2,3] and index 1 (id 2), removing id 1 leaves [2,3], so the tab to select
        // becomes 0. If the id has no tab, the first tab is selected.
        val ids = modules.list.filter { TextUtils.isEmpty(it.url) }.map { it.id }
        val indexOf = ids.indexOf(checkId)
        // Overwrites the index from the intent with the index found among the tabs.
        selectedIndex = if (indexOf >= 0) indexOf else 0
        tabSegment.selectTab(selectedIndex)
        // With only one tab the strip adds nothing, so it is hidden and only the page shows.
        if (tabSegment.tabCount == 1) {
            tabSegment.visibility = View.GONE
        }
    }

    private fun initTopBar() {
        getTopbar()?.setTitle(modules.name)
        // The back button closes this screen.
        getTopbar()?.addLeftImageButton(R.drawable.public_titlebar_icon_back_black, 0)?.let {
            it.setOnClickListener {
                finish()
            }
        }

    }

    private fun addLayer() {
        getTopbar()?.addRightTextButton("法律咨询", 0)?.let {
            it.setOnClickListener {
                try {
                    if (!CallUtils.isQQInstall(getAct())) {
                        ToastUtils.showShort("未安装QQ客户端")
                        return@setOnClickListener
                    }
                    CallUtils.openQQ(getAct(), "123456789")
                } catch (e: Exception) {
                    ToastUtils.showShort("未安装QQ客户端")
                }


            }
        }
    }

    /**
     * Called only from the help-group branch, after its entry is removed; the button starts
     * StationActivity.
     */
    private fun addStation() {
        getTopbar()?.addRightTextButton("爱心驿站", 0)?.let {
            it.setOnClickListener {
                startNewActivity(StationActivity::class.java)
            }
        }

    }

    /**
     * The app is launched only when CheckUtils reports its package as installed; if starting the
     * URI intent throws, a failure toast is shown instead.
     */
    fun addAliPay() {
        getTopbar()?.addRightTextButton("生活缴费", 0)?.let {
            it.setOnClickListener {
                if (CallUtils.isInstall(this, "com.eg.android.AlipayGphone")) {
                    try {
                        val intent = Intent()
                        intent.data =
                            Uri.parse("alipays://platformapi/startapp?appId=20000193")
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showShort("打开支付宝客户端失败")
                    }
                } else {
                    ToastUtils.showShort("未安装支付宝客户端")
                }


            }
        }
    }

    /**
     * Called at most once, from the work-group branch. Any exception during the launch shows the
     * same toast as a missing install.
     */
    fun addWeChatLite() {
        getTopbar()?.addRightTextButton("职工招聘", 0)?.let {
            it.setOnClickListener {
                try {
                    if (!CallUtils.isInstall(getAct(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信客户端")
                        return@setOnClickListener
                    }
                    CallUtils.gotoWXLite(
                        getAct(),
                        "YOUR_WECHAT_APP_ID",
                        "YOUR_MINI_PROGRAM_ID"
                    )
                } catch (e: Exception) {
                    ToastUtils.showShort("未安装微信客户端")
                }


            }
        }
    }

    private fun initData() {
        // The cast throws if the "item" extra is missing or not a ServiceGroup, so mInit goes no
        // further.
        modules = intent?.getSerializableExtra("item") as ServiceGroup
    }

}
