/*
 * Starts from the launcher's MainActivity and walks through taps to the screens further in,
 * checking which activity each tap starts and that its list fills from LyghServer. tap() clears
 * the recorded starts, clicks, checks the started class and builds that activity from the very
 * intent, so every screen is reached the way a user reaches it. more() first checks that the
 * current top-bar title is fully visible, then opens an entry of the 更多 menu, and module() finds a
 * Home module row by its classifyId.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.LyghServer
import server.s

/**
 * The entries that lead from the launcher to the screens further in, as user 1, on the run
 * command's screen. Text is measured for real (native graphics), so that a top-bar title squeezed
 * by its buttons shows.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EntriesTest : PresenterTest() {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The token of user 1 is stored before MainActivity starts, so its screens load as that user.
     */
    @Before
    fun login() = SPUtils.getInstance().put("user_token", "1")

    /**
     * Built from the package's launch intent, so MainActivity must be the launcher entry.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java,
        app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /** Taps [v] and opens the screen it starts, which must be [cls]. */
    private fun <T : Activity> tap(v: View, cls: Class<T>): T {
        // Starts recorded earlier are dropped, so the intent read next can only come from this
        // click.
        shadowOf(app).clearNextStartedActivities()
        v.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The adapter's backing data; a row can be in it before any view is bound for it.
     */
    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    private fun row(list: RecyclerView, i: Int): View {
        // Waits for the bound view as well as the data, since clicking a row needs its view
        // holder.
        until { list.findViewHolderForAdapterPosition(i) != null && rows(list).size > i }
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun Activity.list(): RecyclerView = findViewById(R.id.mRecyclerView)!!

    /**
     * The view's bounds in screen coordinates, so views from different parents can be compared.
     */
    private fun View.box() = IntArray(2).let { getLocationOnScreen(it); Rect(it[0], it[1], it[0] + width, it[1] + height) }

    /** Asserts that [act]'s top-bar title is as wide as its text needs and clear of every button. */
    private fun assertTitleShows(act: Activity) {
        val bar = (act as BaseActivity).topbar!!.topBar
        val title = bar.titleView!!
        val box = title.box()
        // The title's on-screen box must not overlap any left or right button of the top bar.
        bar.eachLeftRightView { button, _, _ -> assertFalse("${title.text} under a button", Rect.intersects(box, button.box())) }
        // Measuring with at most the bar's width gives the width the text needs; the title shows
        // in full only if its laid-out width is at least that much.
        title.measure(View.MeasureSpec.makeMeasureSpec(bar.width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED)
        assertTrue("${title.text}: ${box.width()} of ${title.measuredWidth} px", box.width() >= title.measuredWidth)
    }

    /** Opens [cls] through the entry [label] of the 更多 menu on [act]'s top bar, whose title must show. */
    private fun <T : Activity> more(act: Activity, label: Int, cls: Class<T>): T {
        // The title of the screen whose menu is used is checked here, so every screen opened
        // through more() is covered.
        assertTitleShows(act)
        return tap(menuEntry(act, R.string.home_more, label), cls)
    }

    /** Taps the Home module of [classifyId], which opens [cls]. */
    private fun <T : Activity> module(main: MainActivity, classifyId: String, cls: Class<T>): T {
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // The modules come from the server, so the test waits for the one with this classifyId
        // before looking up its row.
        until { home.iconModule.any { it.classifyId == classifyId } }
        // The row index equals the module's index in iconModule, which the RecyclerView shows in
        // the same order.
        return tap(row(main.findViewById(R.id.mModelRecyclerView)!!, home.iconModule.indexOfFirst { it.classifyId == classifyId }), cls)
    }

    @Test
    fun homeModulesLeadToStudiosModelWorkersVolunteersAndTheirActivities() {
        val main = launch()
        // The studio entry is a view in the innovation page found by the string resource id, and
        // it opens the studio list.
        val studios = tap(module(main, Constant.ChuangXinLianMeng_ID_STR, TradeNewsActivity::class.java).findViewById(R.string.studio_title), ChuangXinGongZuoShiActivity::class.java)
        until { rows(studios.list()).size == 1 }
        val laomo = module(main, Constant.LAMOR_ID_STR, TradeNewsActivity::class.java)
        until { rows(more(laomo, R.string.laomo_directory, LaoMoActivity::class.java).list()).size == 2 }
        val teams = more(laomo, R.string.laomo_volunteer, LaoMoZhiYuanDuiActivity::class.java)
        // Volunteer teams has its own 更多 menu, which leads to the teams' activities.
        until { rows(more(teams, R.string.laomo_actives, LaoMoActiveListActivity::class.java).list()).size == 2 }
    }

    @Test
    fun helpModuleShowsTheSeedsPolicyNews() {
        // The table is read under the db's lock, the same one the other reads of LyghServer.db
        // here take.
        val policies = synchronized(LyghServer.db) {
            LyghServer.db.t("news").filter { it.s("classifyId") == "19" && it.s("typeId") == "3" }.map { it.s("title") }
        }
        assertTrue(policies.isNotEmpty())
        val help = module(launch(), Constant.HELP_ID.toString(), ServiceNewsActivity::class.java)
        val list = help.fragments[0].view!!.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // Compared as sets, so neither the row order nor a repeated title makes a difference.
        until { rows(list).map { (it as ServiceNews).title }.toSet() == policies.toSet() }
    }

    @Test
    fun zhigongRowsOpenTheDetailOfTheirModule() {
        val groups = tap(launch().findViewById(R.id.tv_more), ServiceActivity::class.java)
        // The third row of the service groups leads to the workers' news screen.
        val zhigong = tap(row(groups.list(), 2), ServiceNewsActivity::class.java)
        // Each fragment of that screen is paired by index with the detail activity that its rows
        // open.
        listOf(ZhiGongNewsDetailActivity::class.java, ZhiGongActiveDetailActivity::class.java, ZhiGongWenHuaDetailActivity::class.java)
            .forEachIndexed { i, cls ->
                val first = row(zhigong.fragments[i].view!!.findViewById(R.id.mRecyclerView)!!, 0)
                val title = first.findViewById<TextView>(R.id.tv_worktitle).text.toString()
                val detail = tap(first, cls)
                // The detail must come to show the title that its row showed.
                until { detail.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == title }
            }
    }

    @Test
    fun serviceGroupsLeadToInquiriesAndTheMallWhoseFavouriteIsRemoved() {
        // A favourite of goods 1 by user 1 is put into the marks before the mall is opened, so the
        // favourites list has one row.
        synchronized(LyghServer.db) { LyghServer.db.marks.add("collect:goods:1:1") }
        val groups = tap(launch().findViewById(R.id.tv_more), ServiceActivity::class.java)
        until { rows(more(groups, R.string.service_waixie, WaiXieActivity::class.java).list()).size == 2 }
        val mall = more(groups, R.string.service_mall, MallActivity::class.java)
        val favourites = tap(mall.findViewById(R.string.mine_collection), CollectionActivity::class.java).list()
        // A long press on a favourite removes it.
        row(favourites, 0).performLongClick()
        until { rows(favourites).isEmpty() }
        // Removing it in the list must also delete the server's mark.
        assertFalse(synchronized(LyghServer.db) { LyghServer.db.marked("collect:goods:1:1") })
    }
}
