/*
 * Drives CommonHandler's Flutter method calls under Robolectric and checks what they leave on
 * screen. Each call goes through onMethodCall with a result that ignores every reply, and then the
 * main looper is idled so posted UI work runs. Tests start activities first because the popups
 * attach to an activity, which ownerOf finds. The checks read the handler's tipDialog field and
 * the shadows of dialogs and toasts.
 */
package org.brivivel.luoyanggonghui.base

import android.app.Activity
import android.content.ContextWrapper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.os.Looper
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.utils.XpopupUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CommonHandlerTest {

    private val handler = CommonHandler()

    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) {}
        override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {}
        override fun notImplemented() {}
    }

    private fun call(method: String, args: Any? = null) {
        handler.onMethodCall(MethodCall(method, args), result)
        // Idling runs whatever the handler posted to the main thread, so the popup state is
        // settled before the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ownerOf(popup: BasePopupView): Activity? {
        var context = popup.dialog.context
        // A dialog's context may be a ContextWrapper around the activity. The loop unwraps until
        // it reaches an Activity, and the result is null if the chain ends in a non-Activity
        // context.
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    /**
     * blankj's Utils must be given the application before its toast and activity helpers are used,
     * so it is set before every test.
     */
    @Before
    fun init() = Utils.init(RuntimeEnvironment.getApplication())

    @Test
    fun loadingToastShowsOnePopupOnTheTopActivityAndHideToastDismissesIt() {
        // Two activities are started so the test can tell that the popup lands on the later, top
        // one and not merely on any activity.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val top = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        call("LoadingToast")
        val popup = handler.tipDialog!!
        assertTrue(popup.isShow)
        assertSame(top, ownerOf(popup))

        // A second LoadingToast must reuse the same popup instead of stacking another.
        call("LoadingToast")
        assertSame(popup, handler.tipDialog)
        assertTrue(popup.isShow)

        call("HideToast")
        assertFalse(popup.isShow)
    }

    @Test
    fun loadingShowsOnTheNewTopActivityAfterTheOldOneFinished() {
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        call("LoadingToast")
        call("HideToast")
        XpopupUtils.show()
        // Both the handler's popup and XpopupUtils' own tipDialog are made while the first
        // activity is on top. The assertions below check that they move to the new top once that
        // activity is destroyed.
        XpopupUtils.cancel()
        first.pause().stop().destroy()
        val top = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        call("LoadingToast")
        assertSame(top, ownerOf(handler.tipDialog!!))
        assertTrue(handler.tipDialog!!.isShow)
        XpopupUtils.show()
        assertSame(top, ownerOf(XpopupUtils.tipDialog!!))
        assertTrue(XpopupUtils.tipDialog!!.isShow)
    }

    @Test
    fun succeedToastToastsTheMessageAndHidesTheLoadingPopup() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        call("LoadingToast")
        call("SucceedToast", mapOf("msg" to "收货地址已保存"))
        // blankj's ToastUtils puts the text in its own toast view
        val toastText = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text
        assertEquals("收货地址已保存", toastText.toString())
        assertFalse(handler.tipDialog!!.isShow)
    }

    @Test
    fun shareWithAWebPictureOpensTheShareGrid() {
        // The app theme is set before setup(), so everything the share grid inflates resolves
        // against AppTheme.
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        call("Share", mapOf("sharePic" to "http://h.example/a.png", "shareTitle" to "商品", "shareContent" to "好物", "goodsId" to "12"))
        val pause = CountDownLatch(1)
        // Polls up to 400 times with 5 ms waits, about 2 s, idling the main looper between checks.
        // It stops early once a QMUIBottomSheet is the latest dialog, and the assertion below
        // fails if none appeared.
        for (i in 1..400) {
            if (ShadowDialog.getLatestDialog() is QMUIBottomSheet) break
            pause.await(5, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(ShadowDialog.getLatestDialog() is QMUIBottomSheet && ShadowDialog.getLatestDialog().isShowing)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun shareWithANonNumberGoodsIdFails() {
        val args = mapOf("sharePic" to "", "shareTitle" to "商品", "shareContent" to "", "goodsId" to "12.0")
        // goodsId must parse as a whole number, so 12.0 throws NumberFormatException out of
        // onMethodCall instead of being reported through the result.
        assertThrows(NumberFormatException::class.java) { call("Share", args) }
    }
}
