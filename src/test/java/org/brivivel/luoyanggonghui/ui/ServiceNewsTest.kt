/*
 * Exercises the service-news screens end to end: each test seeds or reads LyghServer.db, opens an
 * activity with Robolectric, waits with until for its list or text to match, then taps a row or a
 * view inside it and checks the started intent or the server's counters. open, list, rows and tap
 * are shared helpers. tap returns the intent recorded by the application shadow, so a test can
 * pass it to Robolectric.buildActivity and open the next screen as the app would. news and group
 * build the inputs, a db record and a ServiceGroup extra.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ServiceModule
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.VideoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.LyghServer
import server.i
import server.put
import server.s

/**
 * The service news screens through their views, against the server stand-in.
 */
class ServiceNewsTest : PresenterTest() {

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any>): T {
        val intent = Intent(getApplication(), cls)
        // Int extras use the Int overload. Any other value is cast to Serializable, so a
        // ServiceGroup or String works and a non-serializable value throws ClassCastException
        // here.
        extras.forEach { (k, v) -> if (v is Int) intent.putExtra(k, v) else intent.putExtra(k, v as java.io.Serializable) }
        // setup() runs the activity through create, start and resume, so its first load has
        // already been asked for when open returns.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * The !! fails the test at once if the screen's layout has no mRecyclerView.
     */
    private fun Activity.list(): RecyclerView = findViewById(R.id.mRecyclerView)!!

    /**
     * Gives an empty list while the adapter is unset or of another type, so a size check inside
     * until keeps waiting instead of throwing.
     */
    private fun RecyclerView.rows() = (adapter as? BaseQuickAdapter<*, *>)?.data.orEmpty()

    /** Waits for the rows, taps row [i] and returns the started screen's intent. */
    private fun RecyclerView.tap(i: Int, id: Int? = null): Intent {
        // Scrolling on every pass makes the list lay out row i. findViewHolderForAdapterPosition
        // only returns holders for rows that are laid out, so both the data and the holder are
        // waited for.
        until {
            scrollToPosition(i)
            rows().size > i && findViewHolderForAdapterPosition(i) != null
        }
        // With id set, the click goes to that child of the row (a like or collect button); without
        // it, the whole row is clicked.
        findViewHolderForAdapterPosition(i)!!.itemView.let { if (id == null) it else it.findViewById(id)!! }.performClick()
        // nextStartedActivity removes the intent it returns. An empty Intent stands in when
        // nothing was started, so callers reading extras get their defaults rather than a null.
        return shadowOf(getApplication()).nextStartedActivity ?: Intent()
    }

    private fun news(classifyId: String, typeId: String, title: String) =
        LyghServer.db.add("news", JsonObject().put("classifyId", classifyId).put("typeId", typeId).put("title", title))

    /**
     * For example, group(20, 5 to "x") gives a ServiceGroup with id 20, name "g20" and one module
     * with id 5 and name "x".
     */
    private fun group(id: Int, vararg modules: Pair<Int, String>) =
        ServiceGroup(id, "g$id", modules.map { ServiceModule(it.first, it.second) }.toMutableList())

    @Test
    fun womenGroupShowsTabsNewsAndBlindDate() {
        // Seeded before the screen opens, so the tab's first request already returns this record.
        news("20", "6", "维权讲座")
        val act = open(ServiceNewsActivity::class.java, "item" to group(20, 5 to "相亲交友", 6 to "女职工维权"))
        assertEquals(2, act.findViewById<QMUITabSegment>(R.id.tabSegment)!!.tabCount)
        // fragments[1] is the second module's tab; its list is read from the fragment's own view,
        // not the activity's.
        val rv = act.fragments[1].view!!.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        until { rv.rows().any { (it as ServiceNews).title == "维权讲座" } }
        // The first tab's button must start an intent whose data is a market: URI for the given
        // package.
        act.fragments[0].view!!.findViewById<android.view.View>(R.id.ivToMakert)!!.performClick()
        val market = shadowOf(act.application).nextStartedActivity
        assertEquals("market://details?id=com.difu.love", market.dataString)
    }

    /** The pixels of [v] drawn alone on a clear bitmap. */
    private fun pixels(v: android.view.View): List<Int> {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bitmap))
        // Pixels come in row-major order: index n is at x = n % width, y = n / width. With width
        // 100, index 250 is (50, 2), so take(k) below keeps whole rows from the top.
        return (0 until v.width * v.height).map { bitmap.getPixel(it % v.width, it / v.width) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun groupTitleAndTabLabelsAreDrawn() {
        // NATIVE graphics mode makes the views really rasterise text; any fully opaque pixel in
        // the title view means the title was drawn.
        val act = open(ServiceNewsActivity::class.java, "item" to group(99, 1 to "甲乙", 2 to "丙丁"))
        assertTrue(pixels(act.topbar!!.titleView!!).any { Color.alpha(it) == 255 })
        val tabs = act.findViewById<QMUITabSegment>(R.id.tabSegment)!!
        // the tab labels, above the 2dp indicator: the selected one red, the other dark grey
        val labels = pixels(tabs).take(tabs.width * (tabs.height - 3 * tabs.resources.displayMetrics.density.toInt()))
        // With density 2 and a tab height of 100 px, the top 94 rows are kept and the bottom 6 are
        // dropped.
        assertTrue(labels.any { Color.red(it) > 150 && Color.green(it) < 80 && Color.alpha(it) == 255 })
        assertTrue(labels.any { Color.red(it) < 100 && Color.red(it) == Color.green(it) && Color.alpha(it) == 255 })
    }

    @Test
    fun helpGroupOpensStations() {
        val act = open(ServiceNewsActivity::class.java, "item" to group(19, 3 to "帮扶政策", 4 to "服务站"))
        // Group 19 shows a single page even though it holds two modules.
        assertEquals(1, act.fragments.size)
        val found = arrayListOf<android.view.View>()
        // findViewsWithText matches views by their text, so the button is found without knowing
        // its id; found[0] fails if no such button exists.
        act.topbar!!.findViewsWithText(found, "爱心驿站", android.view.View.FIND_VIEWS_WITH_TEXT)
        found[0].performClick()
        assertEquals(StationActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        // Opened directly with no extras, not from the intent recorded above.
        val station = open(StationActivity::class.java)
        until { station.list().rows().size == 2 }
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun groupTabsSkipLinks() {
        // the work group: one recruitment button for its two tabs
        val work = open(ServiceNewsActivity::class.java, "item" to group(10, 1 to "a", 2 to "b", 3 to "c"))
        val found = arrayListOf<android.view.View>()
        work.topbar!!.findViewsWithText(found, "职工招聘", android.view.View.FIND_VIEWS_WITH_TEXT)
        // One match means the recruitment button appears once for the whole group, not once per
        // tab.
        assertEquals(1, found.size)
        // the chosen entry's own tab, behind an entry that is a link
        val linked = ServiceGroup(99, "g99", mutableListOf(ServiceModule(1, "链接", "http://h.example/"), ServiceModule(2, "甲"), ServiceModule(3, "乙")))
        // The entries are [link, 甲, 乙] and "index" 1 picks 甲. The link is not made into a tab, so
        // 甲 is tab 0 and becomes the selected one.
        assertEquals(0, open(ServiceNewsActivity::class.java, "item" to linked, "index" to 1).findViewById<QMUITabSegment>(R.id.tabSegment)!!.selectedIndex)
    }

    @Test
    fun jiuyeListsPagesAndRefreshes() {
        (1..12).forEach { news("4", "2", "就业$it") }
        val act = open(JiuYeActivity::class.java)
        val rv = act.list()
        // The first page holds 10 of the matching records.
        until { rv.rows().size == 10 }
        rv.scrollToPosition(10)
        // Scrolling to row 10 asks for the next page. 13 rather than 12 means the rows also count
        // matching records that were already in LyghServer.db.
        until { rv.rows().size == 13 }
        // The listener is read from SwipeRefreshLayout's private mListener field so onRefresh can
        // be called without a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(act.findViewById(R.id.pr_layout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh starts again from page one, so the list drops back to 10 rows.
        until { rv.rows().size == 10 }
        val browser = rv.tap(0)
        assertEquals(2, browser.getIntExtra("from", 0))
        // The title reaches the browser through App.popArgs, not through the intent's extras.
        assertEquals("春风行动专场招聘会举行", App.popArgs("title", ""))
    }

    @Test
    fun tradeNewsByClassAndType() {
        val all = open(TradeNewsActivity::class.java, "title" to "工会资讯", "classId" to "2").list()
        // classId "2" alone lists every type in that class.
        until { all.rows().size == 2 }
        assertEquals(BrowserActivity::class.java.name, all.tap(1).component!!.className)
        // Tapping row 1 changes the browse count held in that row's own data.
        assertEquals(31, (all.rows()[1] as ServiceNews).browse)
        // Adding "id" narrows the list to a single type, so only one record matches.
        val one = open(TradeNewsListActivity::class.java, "title" to "政治引领", "classId" to "2", "id" to "1").list()
        until { one.rows().size == 1 }
    }

    @Test
    fun falvListOpensDetail() {
        val detail = open(FalvActivity::class.java).list().tap(1)
        assertEquals(2, detail.getIntExtra("id", 0))
        // The intent returned by tap is used to build the detail screen, so the detail reads the
        // same extras the list sent.
        val act = Robolectric.buildActivity(FalvDetailActivity::class.java, detail).setup().get()
        until { act.findViewById<TextView>(R.id.tvTitle)!!.text == "工伤认定咨询" }
    }

    @Test
    fun welfareListOpensDetail() {
        val detail = open(WelfareActivity::class.java).list().tap(1)
        val act = Robolectric.buildActivity(WelfareDetailActivity::class.java, detail).setup().get()
        until { act.findViewById<TextView>(R.id.tvContent)!!.text == "暂无优惠" }
    }

    @Test
    fun zhigongNewsOpensDetail() {
        val act = open(ServiceNewsActivity::class.java, "item" to group(21, 7 to "职工新闻"))
        // Module 7 in group 21 is shown with ZhiGongNewsFragment rather than the plain news list.
        assertTrue(act.fragments[0] is ZhiGongNewsFragment)
        val detail = act.fragments[0].view!!.findViewById<RecyclerView>(R.id.mRecyclerView)!!.tap(0)
        val page = Robolectric.buildActivity(ZhiGongNewsDetailActivity::class.java, detail).setup().get()
        until { page.findViewById<TextView>(R.id.tvContent)!!.text == "十六支队伍参赛。" }
    }

    @Test
    fun onlineWorkVote() {
        // The count is read before the tap, so the check below only needs it to go up by one.
        val votes = LyghServer.db.find("onlineWorks", 2).i("voteNum")
        open(OnlineActivity::class.java).list().tap(1)
        until { LyghServer.db.find("onlineWorks", 2).i("voteNum") == votes + 1 }
    }

    @Test
    fun videoLikeCollectAndPlayCount() {
        // This same record object is read again in the until conditions below.
        val video = LyghServer.db.find("videos", 1)
        val likes = video.i("likeCount")
        val plays = video.i("playCount")
        val rv = open(VideoListActivity::class.java).list()
        rv.tap(0, R.id.ivLike)
        // Both the server's count and the row's likeStatus must change, so the list is updated as
        // well as the server.
        until { video.i("likeCount") == likes + 1 && (rv.rows()[0] as VideoBean).likeStatus == 1 }
        rv.tap(0, R.id.tvCollection)
        until { (rv.rows()[0] as VideoBean).collect == 1 }
        // ShadowMediaPlayer needs info registered for a data source before it can prepare that
        // source; here it is 1000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.s("url")), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Tapping the player's prepare view starts playback, which the server counts as one play.
        rv.tap(0, R.id.prepare_view)
        until { video.i("playCount") == plays + 1 }
    }
}
