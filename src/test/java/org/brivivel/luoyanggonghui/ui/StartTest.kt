/*
 * Starts the app from its launcher intent and drives the Home and Mine tabs, the startup dialogs
 * and the code login with Robolectric. Each test starts logged out (loggedOut), and a test that
 * needs a user sets one with login instead of going through the login screen. Tests seed
 * LyghServer.db or wrap one of LyghServer.routes to record requests. until waits for results that
 * arrive on other threads, and looper.idle or idleFor runs the main looper for posted work and
 * timers.
 */
package org.brivivel.luoyanggonghui.ui

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.yuxiaor.flutter.g_faraday.Faraday
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.LoginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LyghServer
import server.Req
import server.put
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The launcher, the Home and Mine tabs and the login, against the server stand-in. */
class StartTest : PresenterTest() {

    /**
     * Both are getters, so each use reads the current application and main-looper shadow.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /** Logged out: no saved user (other tests' SPUtils values live on). */
    @Before
    fun loggedOut() {
        SPUtils.getInstance().clear()
        // A fresh LoginBean means no user is held in memory either.
        App.loginUser = LoginBean()
    }

    private fun launch(): ActivityController<MainActivity> {
        // The intent is resolved from the package, so the test also checks that MainActivity is
        // the launcher screen.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * single() fails unless there is exactly one HomeFragment.
     */
    private fun home(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()

    /**
     * Takes the next started intent off the record and gives its class name; it fails if nothing
     * was started.
     */
    private fun started(): String = shadowOf(app).nextStartedActivity.component!!.className

    private fun login(id: Int, phone: String) {
        // The token is the user id as a string; loginUser is set directly, so no login request is
        // sent.
        SPUtils.getInstance().put("user_token", id.toString())
        App.loginUser = LoginBean(id = id, phone = phone, ismember = "1", isBind = 1)
    }

    @Test
    fun homeShowsTheServersDataPagesTheNewsAndOpensARow() {
        synchronized(LyghServer.db) {
            // Twenty extra news records with ids 901 to 920.
            LyghServer.db.t("news").addAll((1..20).map { JsonObject().put("id", 900 + it).put("title", "资讯$it") })
            // The first home icon is pointed at a path on the server that has no file, so its
            // image load fails.
            LyghServer.db.cfg("homeIcons").asJsonObject.getAsJsonArray("home")[0].asJsonObject.put("img", LyghServer.start() + "none/icon.png")
        }
        val pages = mutableListOf<String>()
        val news = LyghServer.routes.getValue("information/tbExample/appFindAllPaging")
        // The route is wrapped so each request's page parameter is recorded before the original
        // handler answers.
        LyghServer.routes = LyghServer.routes + ("information/tbExample/appFindAllPaging" to { q: Req -> pages.add(q.s("page")); news(q) })
        val main = launch().get()
        val home = home(main)
        // The first news page holds 20 records, with 2 banners and 19 module icons.
        until { home.newsList.size == 20 && home.bannerList.size == 2 && home.iconModule.size == 19 }
        assertEquals("会员服务", main.findViewById<TextView>(R.id.tabTitle1).text.toString())
        val modules = main.findViewById<RecyclerView>(R.id.mModelRecyclerView)
        assertEquals(19, modules.adapter!!.itemCount)
        // an icon that can't be had shows the plain placeholder
        val icon = modules.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.ivIcon)
        // createdFromResId shows the bitmap came from the icon_default resource.
        until { (icon.drawable as? BitmapDrawable)?.let { shadowOf(it.bitmap).createdFromResId } == R.drawable.icon_default }
        val scroll = main.findViewById<NestedScrollView>(R.id.scrollView)
        // Scrolls to one pixel above the bottom and then to the bottom, so the last move is a
        // change in position that reaches the end.
        fun toBottom() = listOf(1, 0).forEach { scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight - it) }
        // a second bottom reached before the page came asks nothing; nor does one after the last page
        toBottom()
        toBottom()
        // The second page brings the rest: 20 + 11 = 31.
        until { home.newsList.size == 31 }
        toBottom()
        // A real 300 ms wait gives any extra request time to arrive, and idling the looper then
        // lets its reply be applied.
        CountDownLatch(1).await(300, TimeUnit.MILLISECONDS)
        looper.idle()
        assertEquals(31, home.newsList.size)
        // Only pages 1 and 2 were asked for, whatever the number of times the bottom was reached.
        assertEquals(listOf("1", "2"), synchronized(LyghServer.db) { pages.toList() })

        val browse = LyghServer.db.find("news", 1).get("browse").asInt
        val list = main.findViewById<RecyclerView>(R.id.mRecyclerView)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        // The browser URL carries the news id and its classifyId.
        assertEquals(Constant.URL_NEWS_H5 + "id=1&classifyId=2", browser.newsUrl)
        assertEquals("市总工会召开年度工作会议", browser.topbar!!.titleView!!.text.toString())
        until { LyghServer.db.find("news", 1).get("browse").asInt == browse + 1 }
        looper.idle()
        // After the browser counted the read, the home row shows the new count.
        assertEquals("${browse + 1}阅读", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvPraise).text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeShowsEveryModuleAndEachOpensItsScreen() {
        login(1, "13800000001")
        // Marks the user as a trade user in SPUtils before launch.
        SPUtils.getInstance().put(Constant.ISTRADEUSER, "1")
        SPUtils.getInstance().put("oa_name", "zhangwei")
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val main = launch().get()
        val home = home(main)
        val grid = main.findViewById<RecyclerView>(R.id.mModelRecyclerView)
        val news = TradeNewsActivity::class.java
        val browser = BrowserActivity::class.java
        val group = ServiceNewsActivity::class.java
        // Maps each module's classifyId to the screen it must open; 17 and 18 have no entry, and
        // 14 to 16 all open the browser.
        val screens = mapOf("1" to StudyActivity::class.java, "2" to news, "3" to news, "4" to news, "5" to news,
            "6" to TradeNewsListActivity::class.java, "7" to SmartTradeUnionActivity::class.java, "8" to VideoListActivity::class.java,
            "9" to OnlineActivity::class.java, "10" to JiuYeActivity::class.java, "11" to TradeUnionActivity::class.java,
            "12" to FeedBackActivity::class.java, "13" to TradeUnionLinkActivity::class.java, "14" to browser, "15" to browser,
            "16" to browser, "19" to group, "20" to group, "21" to group)
        until { home.iconModule.size == screens.size }
        // The served modules are exactly the keys above.
        assertEquals(screens.keys, home.iconModule.map { it.classifyId }.toSet())
        home.iconModule.forEachIndexed { i, module ->
            until { grid.scrollToPosition(i); grid.findViewHolderForAdapterPosition(i) != null }
            val cell = grid.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(module.name, cell.findViewById<TextView>(R.id.tvModule).text.toString())
            // the served icon, not the grey placeholder
            until { (cell.findViewById<ImageView>(R.id.ivIcon).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) != 0xFFDDDDDD.toInt() } == true }
            // Clearing this tag resets the click time kept on the cell, so a click soon after the
            // last one is not taken as a repeat.
            cell.setTag(R.id.last_click_time, null)
            cell.performClick()
            until { shadowOf(app).peekNextStartedActivity() != null }
            // Fails naming the module whose screen was wrong.
            assertEquals(module.name, screens[module.classifyId]!!.name, started())
        }
    }

    /**
     * Collects the text of every TextView under v, depth first; views that are neither a TextView
     * nor a group add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> listOf()
    }

    private fun dialog(text: String): Dialog? =
        ShadowDialog.getShownDialogs().firstOrNull { d -> d.isShowing && texts(d.window!!.decorView).any { it.startsWith(text) } }

    @Test
    fun startupDialogsShowInTheirQueueOrder() {
        login(2, "13800000002")
        launch()
        // These three dialogs are all showing at once.
        until { listOf("更新最新版本2.5.6", "完善个人信息", "系统维护通知").all { dialog(it) != null } }
        // The ad waits behind the maintenance notice.
        assertNull(dialog("不再提示"))
        // Dismissing the maintenance notice lets the ad dialog show next.
        dialog("系统维护通知")!!.dismiss()
        until { dialog("不再提示") != null }
        val ad = dialog("不再提示")!!
        looper.idleFor(Duration.ofMillis(1500))
        // 1.5 s after the ad shows, its countdown reads 5s.
        assertEquals("5s", ad.findViewById<TextView>(R.id.tv_timer).text.toString())
        looper.idleFor(Duration.ofSeconds(6))
        // Six more seconds close the ad on its own, and it leaves an "ads-2" key in SPUtils.
        assertTrue(!ad.isShowing && SPUtils.getInstance().contains("ads-2"))

        // The profile dialog's button opens the browser with the fields still to fill in.
        dialog("完善个人信息")!!.findViewById<View>(R.id.tvComplateGo).performClick()
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(Constant.URL_COMPLATE_INFO + "perfectId=1&field=realName,idNumber", browser.newsUrl)
    }

    @Test
    fun mineLeadsToLoginAndTheCodeLogsIn() {
        val controller = launch()
        val main = controller.get()
        main.toMine()
        // With no user, the settings entry opens LoginActivity.
        main.findViewById<View>(R.id.tvSetting).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val go = login.findViewById<View>(R.id.btnLogin)
        go.performClick()
        // Without the agreement ticked, login only shows this toast.
        assertEquals("请先同意《服务条款》和《隐私政策》", toastText())
        login.findViewById<View>(R.id.ivCheck).performClick()
        // Clears the click time kept on the button, so this second click is not dropped as too
        // soon.
        go.setTag(R.id.last_click_time, null)
        go.performClick()
        looper.idle()
        login.findViewById<EditText>(R.id.etPhone).setText("13800000001")
        login.findViewById<View>(R.id.btnGetCode).performClick()
        looper.idle()
        // Waits until the server has issued a code for this phone.
        until { LyghServer.issuedCode("13800000001") != null }
        val page = login.supportFragmentManager.fragments.filterIsInstance<LoginCodeFragment>().single().requireView()
        val code = page.findViewById<EditText>(R.id.etCode)
        // A code sure to be wrong: "111111" if the issued one is "000000", otherwise "000000".
        code.setText(if (LyghServer.issuedCode("13800000001") == "000000") "111111" else "000000")
        page.findViewById<View>(R.id.btnLogin).performClick()
        until { toastText() == "验证码错误" }
        code.setText(LyghServer.issuedCode("13800000001"))
        page.findViewById<View>(R.id.btnLogin).performClick()
        // A right code finishes the login screen and starts MainActivity.
        until { login.isFinishing }
        assertEquals(MainActivity::class.java.name, started())
        // MainActivity is singleTask, so starting it again brings back the existing instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.packageManager.getActivityInfo(main.componentName, 0).launchMode)

        // Pausing and resuming makes the Mine tab show the new user.
        controller.pause().resume()
        val score = LyghServer.db.user(1).get("integral").asInt
        until { main.findViewById<TextView>(R.id.tvComplate).text.toString() == "1" }
        // The score is read from the same user record the server holds.
        until { main.findViewById<TextView>(R.id.tvScore).text.toString() == "当前${score}积分" }
        assertEquals("洛工小李", main.findViewById<TextView>(R.id.tvLogin).text.toString())
    }

    @Test
    fun mineEntriesOpenTheirScreens() {
        login(1, "13800000001")
        // Camera and storage are granted so the scan entry opens its screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = launch().get()
        main.toMine()
        mapOf(
            R.id.tvComplateInfo to BrowserActivity::class.java, R.id.layVip to VipCardActivity::class.java,
            R.id.layScan to ScanActivity::class.java, R.id.tvFollow to FollowActivity::class.java,
            R.id.tvMember to MemberActivity::class.java, R.id.tvFeedBack to FeedBackActivity::class.java,
            R.id.btnGoToSigin to SiginActivity::class.java, R.id.tvLogin to UserInfoActivity::class.java,
            R.id.tvAddress to AddressListActivity::class.java, R.id.tvUs to OnlineServiceActivity::class.java,
            R.id.tvSetting to SettingActivity::class.java
        ).forEach { (id, screen) ->
            main.findViewById<View>(id).performClick()
            // Each entry starts its own screen.
            assertEquals(screen.name, started())
        }
        main.findViewById<View>(R.id.layWaitPassCount).performClick()
        // The orders entry opens a Faraday route and starts a screen whose "args" map carries
        // initalIndex 2.
        assertEquals(Constant.WODE_DINGDAN_LIEBIAO_URL, Faraday.openedRoutes.last())
        assertEquals(2, (shadowOf(app).nextStartedActivity.getSerializableExtra("args") as Map<*, *>)["initalIndex"])
        main.findViewById<View>(R.id.tvCollection).performClick()
        assertEquals(Constant.MYCOLLECTIONLIST, Faraday.openedRoutes.last())
        main.findViewById<View>(R.id.tvYundongluoyang).performClick()
        // The last entry starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }
}
