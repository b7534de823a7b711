/*
 * Base for presenter tests under Robolectric. Before each test it starts and resets LyghServer and
 * logs in user 1, and after each it clears the cached user and the login. Subclasses poll with
 * until, read toasts with toastText, open top-bar menus with menuEntry and run code with the
 * server stopped through serverDown.
 */
package org.brivivel.luoyanggonghui.contract

import android.os.Looper
import android.view.View.MeasureSpec
import com.blankj.utilcode.util.CacheDiskUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.LoginBean
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.LyghServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs presenters against the server stand-in, in the app's own App (which builds rxErrorHandler),
 * logged in as user 1 of the seed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
abstract class PresenterTest {

    @Before
    fun startServer() {
        LyghServer.start()
        LyghServer.reset()
        App.loginUser = LoginBean(id = 1, phone = "13800000001")
    }

    @After
    fun logOut() {
        // Removes the user a presenter may have cached, so the next test does not start with it.
        CacheDiskUtils.getInstance().remove("user")
        App.loginUser = LoginBean()
    }

    /**
     * Lets the main thread run until [check] holds, or fails after about 10 s. Robolectric's clock
     * stands still in test code (Thread.sleep returns at once), so the pause is a latch's timeout.
     */
    fun until(check: () -> Boolean) {
        val pause = CountDownLatch(1)
        repeat(2000) {
            // Checked before idling, so a condition that already holds returns without running the
            // looper.
            if (check()) return
            shadowOf(Looper.getMainLooper()).idle()
            pause.await(5, TimeUnit.MILLISECONDS)
        }
        // After 2000 rounds of 5 ms, about 10 s, the condition is checked once more, and the test
        // fails if it still does not hold.
        assertTrue(check())
    }

    /** The text of the last toast (ToastUtils puts it in a view of its own). */
    fun toastText(): String? {
        fun find(v: android.view.View?): String? = when (v) {
            is android.widget.TextView -> v.text.toString()
            is android.view.ViewGroup -> (0 until v.childCount).mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        val t = ShadowToast.getLatestToast() ?: return null
        // getTextOfLatestToast covers toasts given plain text. When it is null, the first TextView
        // in the toast's own view supplies the text.
        return ShadowToast.getTextOfLatestToast() ?: find(t.view)
    }

    /**
     * Taps [act]'s top-bar button [button] and returns the entry labelled [label] in the menu it
     * opens, which must get room on the screen.
     */
    fun menuEntry(act: android.app.Activity, button: Int, label: Int): android.view.View {
        act.findViewById<android.view.View>(button)!!.performClick()
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())
        val menu = ShadowDialog.getLatestDialog().window!!.decorView
        val screen = act.window.decorView
        // Measuring within AT_MOST bounds of the screen's size shows whether an entry gets any
        // room at all.
        menu.measure(MeasureSpec.makeMeasureSpec(screen.width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screen.height, MeasureSpec.AT_MOST))
        val entry = views(menu).filterIsInstance<QMUIDialogMenuItemView>()
            .single { item -> views(item).any { it is android.widget.TextView && it.text.toString() == act.getString(label) } }
        assertTrue("menu entry with no room", entry.measuredWidth > 0 && entry.measuredHeight > 0)
        return entry
    }

    /** Runs [block] with the server down, then brings it back on the same address. */
    fun serverDown(block: () -> Unit) {
        // start() on a running server returns its URL, and the port is read from its end: a URL
        // ending in :8080/ gives 8080. This lets the restart use the same address the clients
        // already hold.
        val port = LyghServer.start().trimEnd('/').substringAfterLast(':').toInt()
        LyghServer.stop()
        try {
            block()
        } finally {
            // finally restarts the server even when block throws, so a failing test does not leave
            // it down for the next.
            LyghServer.start(port)
        }
    }
}
