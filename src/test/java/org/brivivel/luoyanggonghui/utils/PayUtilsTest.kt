/*
 * Drives PayUtils' handling of an Alipay result without calling payV2. The class subscribes itself
 * to the default EventBus around each test and feeds a result map to PayUtils' private static
 * mHandler. It then checks the one PayResultEvent that gets posted: code 0 for status 9000, 1 for
 * the others, with the status carried through.
 */
package org.brivivel.luoyanggonghui.utils

import android.os.Handler
import android.os.Message
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class PayUtilsTest {

    private val events = mutableListOf<EventBusHub.PayResultEvent>()

    @Subscribe
    fun onPayResult(event: EventBusHub.PayResultEvent) {
        events.add(event)
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    /** Hands PayUtils' handler what the Alipay worker thread hands it after payV2. */
    private fun alipayReturns(status: String): EventBusHub.PayResultEvent {
        val field = PayUtils::class.java.getDeclaredField("mHandler")
        field.isAccessible = true
        val msg = Message.obtain()
        msg.what = 1
        msg.obj = mapOf("resultStatus" to status, "result" to "{}", "memo" to "")
        (field.get(null) as Handler).sendMessage(msg)
        // Runs the queued message on the main looper, so the handler has posted its event before
        // the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, events.size)
        // Removing the event leaves the list empty again, so each call in the loop below expects
        // exactly one new event.
        return events.removeAt(0)
    }

    @Test
    fun status9000PostsCode0AndAnyOtherPostsCode1() {
        val paid = alipayReturns("9000")
        assertEquals(0, paid.code)
        assertEquals("9000", paid.result!!.resultStatus)

        for (status in listOf("8000", "6001", "4000")) {
            val unpaid = alipayReturns(status)
            assertEquals(1, unpaid.code)
            assertEquals(status, unpaid.result!!.resultStatus)
        }
    }
}
