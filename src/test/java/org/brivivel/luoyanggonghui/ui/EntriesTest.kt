package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LyghServer

/** The entries that lead from the launcher to the screens further in, as user 1. */
class EntriesTest : PresenterTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun login() = SPUtils.getInstance().put("user_token", "1")

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /** Taps [v] and opens the screen it starts, which must be [cls]. */
    private fun <T : Activity> tap(v: View, cls: Class<T>): T {
        shadowOf(app).clearNextStartedActivities()
        v.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    private fun row(list: RecyclerView, i: Int): View {
        until { list.findViewHolderForAdapterPosition(i) != null && rows(list).size > i }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun Activity.list(): RecyclerView = findViewById(R.id.mRecyclerView)!!

    @Test
    fun homeModulesLeadToStudiosModelWorkersVolunteersAndTheirActivities() {
        val main = launch()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        fun module(id: String): TradeNewsActivity {
            until { home.iconModule.any { it.classifyId == id } }
            return tap(row(main.findViewById(R.id.mModelRecyclerView)!!, home.iconModule.indexOfFirst { it.classifyId == id }), TradeNewsActivity::class.java)
        }
        val studios = tap(module(Constant.ChuangXinLianMeng_ID_STR).findViewById(R.string.studio_title), ChuangXinGongZuoShiActivity::class.java)
        until { rows(studios.list()).size == 1 }
        val laomo = module(Constant.LAMOR_ID_STR)
        until { rows(tap(laomo.findViewById(R.string.laomo_directory), LaoMoActivity::class.java).list()).size == 2 }
        val teams = tap(laomo.findViewById(R.string.laomo_volunteer), LaoMoZhiYuanDuiActivity::class.java)
        until { rows(tap(teams.findViewById(R.string.laomo_actives), LaoMoActiveListActivity::class.java).list()).size == 2 }
    }

    @Test
    fun zhigongRowsOpenTheDetailOfTheirModule() {
        val groups = tap(launch().findViewById(R.id.tv_more), ServiceActivity::class.java)
        val zhigong = tap(row(groups.list(), 2), ServiceNewsActivity::class.java)
        listOf(ZhiGongNewsDetailActivity::class.java, ZhiGongActiveDetailActivity::class.java, ZhiGongWenHuaDetailActivity::class.java)
            .forEachIndexed { i, cls ->
                val first = row(zhigong.fragments[i].view!!.findViewById(R.id.mRecyclerView)!!, 0)
                val title = first.findViewById<TextView>(R.id.tv_worktitle).text.toString()
                val detail = tap(first, cls)
                until { detail.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == title }
            }
    }

    @Test
    fun serviceGroupsLeadToInquiriesAndTheMallWhoseFavouriteIsRemoved() {
        synchronized(LyghServer.db) { LyghServer.db.marks.add("collect:goods:1:1") }
        val groups = tap(launch().findViewById(R.id.tv_more), ServiceActivity::class.java)
        until { rows(tap(groups.findViewById(R.string.service_waixie), WaiXieActivity::class.java).list()).size == 2 }
        val mall = tap(groups.findViewById(R.string.service_mall), MallActivity::class.java)
        val favourites = tap(mall.findViewById(R.string.mine_collection), CollectionActivity::class.java).list()
        row(favourites, 0).performLongClick()
        until { rows(favourites).isEmpty() }
        assertFalse(synchronized(LyghServer.db) { LyghServer.db.marked("collect:goods:1:1") })
    }
}
