package org.brivivel.luoyanggonghui.base

import android.app.Activity
import android.content.ContextWrapper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.core.BasePopupView
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import android.os.Looper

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
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ownerOf(popup: BasePopupView): Activity? {
        var context = popup.dialog.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        return context as? Activity
    }

    @Before
    fun init() = Utils.init(RuntimeEnvironment.getApplication())

    @Test
    fun loadingToastShowsOnePopupOnTheTopActivityAndHideToastDismissesIt() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val top = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        call("LoadingToast")
        val popup = handler.tipDialog!!
        assertTrue(popup.isShow)
        assertSame(top, ownerOf(popup))

        call("LoadingToast")
        assertSame(popup, handler.tipDialog)
        assertTrue(popup.isShow)

        call("HideToast")
        assertFalse(popup.isShow)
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
    fun shareWithANonNumberGoodsIdFails() {
        val args = mapOf("sharePic" to "", "shareTitle" to "商品", "shareContent" to "", "goodsId" to "12.0")
        assertThrows(NumberFormatException::class.java) { call("Share", args) }
    }
}
