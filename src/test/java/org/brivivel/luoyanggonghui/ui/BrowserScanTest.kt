/*
 * Drives BrowserActivity, ScanActivity, VipCardActivity with MemberInfoActivity, and
 * TradeMemberActivity through Robolectric, logged in as user 1, and checks what they load, start,
 * store and show. Arguments for the browser travel through App.putArgs and come back out through
 * App.popArgs, which is also how the scan results are read. Follow state is checked both on the
 * activity and among LyghServer.db marks, and EventBus carries the follow changes out to
 * subscribers such as Opener.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.blankj.utilcode.util.SPUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.ui.listener.AndroidInterface
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.LyghServer
import java.io.File
import java.time.Duration

/** The in-app browser, the scanner and OA authentication, against the server stand-in as user 1. */
class BrowserScanTest : PresenterTest() {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every test starts logged in: user 1 with a token of "1" in SPUtils.
     */
    @Before
    fun login() {
        App.loginUser = LoginBean(id = 1, phone = "13800000001")
        SPUtils.getInstance().put("user_token", "1")
    }

    /**
     * Gathers the codes of the news update events that the browser posts while it is open, so the
     * test can check the order of follow changes.
     */
    class Opener {
        val codes = mutableListOf<String?>()
        @Subscribe
        fun receive(e: EventBusHub.NewsUpdateEvent) {
            // Only events for position 4 are kept, which is the position the browser test passes
            // in.
            if (e.position == 4) codes.add(e.code)
        }
    }

    @Test
    fun browserLoadsThePageFollowsUnfollowsAndShares() {
        val url = Constant.URL_NEWS_H5 + "id=2"
        // The browser reads its url, title, ids and position from App's arguments, so they must be
        // put there before the activity is built.
        mapOf("url" to url, "title" to "资讯", "id" to "1", "news_id" to "2", "position" to 4).forEach { App.putArgs(it.key, it.value) }
        val act = Robolectric.buildActivity(BrowserActivity::class.java,
            Intent(app, BrowserActivity::class.java).putExtra("from", 2)).setup().get()
        assertEquals(url, shadowOf(act.webLayout.webView).lastLoadedUrl)
        assertEquals("资讯", act.topbar!!.titleView!!.text.toString())
        // The follow state comes back from the server after setup, so the test waits for "0"
        // before tapping.
        until { act.isfocus == "0" }

        val opener = Opener().also { EventBus.getDefault().register(it) }
        act.findViewById<View>(R.id.layCollect)!!.performClick()
        until { act.isfocus == "1" }
        // The server records a follow of news 2 by user 1 under the mark "focus:1:2".
        assertTrue(LyghServer.db.marked("focus:1:2"))
        act.findViewById<View>(R.id.layCollect)!!.performClick()
        until { act.isfocus == "0" }
        assertFalse(LyghServer.db.marked("focus:1:2"))
        // One event per tap, in order: "1" for the follow, then "0" for the unfollow.
        assertEquals(listOf("1", "0"), opener.codes)
        EventBus.getDefault().unregister(opener)

        // The page's user-info request is answered through OpenIdEvent.
        AndroidInterface(act.mAgentWeb, act).getUserInfo()
        // The user info reaches the page as a call to userInfoCallback with a JSON string holding
        // user 1's id as openid and the phone from the login.
        assertEquals("userInfoCallback('{\"openid\":\"1\",\"phone\":\"13800000001\"}')",
            shadowOf(act.webLayout.webView).lastEvaluatedJavascript)

        // the top bar's back steps one page back
        listOf(url, Constant.URL_NEWS_H5 + "p2", Constant.URL_NEWS_H5 + "p3").forEach { shadowOf(act.webLayout.webView).pushEntryToHistory(it) }
        act.findViewById<View>(R.drawable.public_titlebar_icon_back_black)!!.performClick()
        // With three pages in the history the back button leaves the last one, p3, and shows p2.
        assertEquals(Constant.URL_NEWS_H5 + "p2", act.webLayout.webView!!.url)

        act.findViewById<View>(R.string.title_share)!!.performClick()
        // The share button opens a dialog rather than starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun scanOpensLinksWithTheUserIdAndDecodesAPickedImage() {
        val act = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        // the union's own pages get the user id
        act.onResultCallback(Constant.BASE_URL + "page?a=1")
        // A link on Constant.BASE_URL opens in the browser.
        assertEquals(BrowserActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // popArgs also removes the url, so the next scan cannot pass by reading a stale one; here
        // userId=1 is appended after the existing query.
        assertEquals(Constant.BASE_URL + "page?a=1&userId=1", App.popArgs("url", ""))
        // another site opens as scanned, without it
        act.onResultCallback("http://h.example/page?a=1")
        assertEquals(BrowserActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("http://h.example/page?a=1", App.popArgs("url", ""))
        // The app's own store link starts MemberInfoActivity instead of the browser.
        act.onResultCallback("https://a.app.qq.com/o/simple.jsp?pkgname=org.brivivel.luoyanggonghui")
        assertEquals(MemberInfoActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // An empty scan starts nothing and only shows the non-member toast, once the main looper
        // has run.
        act.onResultCallback("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("您还不是工会会员哦！", toastText())

        val matrix = QRCodeWriter().encode("http://h.example/qr", BarcodeFormat.QR_CODE, 300, 300)
        val qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        // Each pixel becomes opaque black where the QR matrix has a dot and white (-1, all bits
        // set) elsewhere, so the image decodes to the same link.
        for (x in 0 until 300) for (y in 0 until 300) qr.setPixel(x, y, if (matrix[x, y]) 0xFF000000.toInt() else -1)
        val file = File(app.cacheDir, "qr.png")
        file.outputStream().use { qr.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picker ignores a tap within a second of the clock's start as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After the wait, this tap counts as a first tap and opens the picker.
        act.findViewById<View>(R.id.iv_filepicker)!!.performClick()
        // The picker's result listener is called directly with the saved PNG, standing for the
        // user's choice, and the decoded link goes on to the browser.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = file.path }))
        assertEquals("http://h.example/qr", App.popArgs("url", ""))
    }

    @Test
    fun aScannedCardShowsTheInfoItsCardShows() {
        val cards = Robolectric.buildActivity(VipCardActivity::class.java).setup().get()
        val list = cards.findViewById<RecyclerView>(R.id.mRecyclerView)
        // The card row exists only after both the server reply and the RecyclerView layout, so the
        // test waits for both.
        until { (list.adapter as BaseQuickAdapter<*, *>).data.size == 1 && list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val fromCards = shadowOf(app).nextStartedActivity
        // The url that the card list opened is scanned as if it came from a QR code, which starts
        // a second MemberInfoActivity.
        Robolectric.buildActivity(ScanActivity::class.java).setup().get().onResultCallback(fromCards.getStringExtra("url"))
        // Both intents, the one from the card list and the one from the scan, must show the same
        // card text.
        for (intent in listOf(fromCards, shadowOf(app).nextStartedActivity)) {
            val info = Robolectric.buildActivity(MemberInfoActivity::class.java, intent).setup().get()
            until { info.findViewById<TextView>(R.id.tvInfo).text.toString() == "洛阳市总工会会员卡 No.0001" }
        }
    }

    @Test
    fun oaAuthenticationStoresTheUserAndRefusesAWrongPassword() {
        val act = Robolectric.buildActivity(TradeMemberActivity::class.java).setup().get()
        act.findViewById<EditText>(R.id.etName)!!.setText("zhangwei")
        // A wrong password for the OA account.
        act.findViewById<EditText>(R.id.etCard)!!.setText("wrong")
        act.findViewById<View>(R.id.btnNext)!!.performClick()
        until { toastText() == "认证失败" }
        // A refused login leaves the trade-user flag empty.
        assertEquals("", SPUtils.getInstance().getString(Constant.ISTRADEUSER))

        act.findViewById<EditText>(R.id.etCard)!!.setText("oa123456")
        act.findViewById<View>(R.id.btnNext)!!.performClick()
        until { act.isFinishing }
        // A successful login stores "1" as the trade-user flag and keeps the OA name in SPUtils
        // before the activity finishes.
        assertEquals("1", SPUtils.getInstance().getString(Constant.ISTRADEUSER))
        assertEquals("zhangwei", SPUtils.getInstance().getString("oa_name"))
    }
}
