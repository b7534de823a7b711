/*
 * Checks three CallUtils helpers. formatDateStr turns a date string into slashed form.
 * isInvalidClick throttles repeated clicks using a time stored on the view. getMD5 gives a
 * 32-digit lowercase hex digest of a name and a time.
 */
package org.brivivel.luoyanggonghui.utils

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.brivivel.luoyanggonghui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallUtilsTest {

    @Test
    fun formatDateStrShowsSlashedDateOrKeepsWhatItCannotParse() {
        // With a null pattern, a full date-time string is still parsed.
        assertEquals("2024/03/15", CallUtils.formatDateStr("2024-03-15 10:20:30", null))
        assertEquals("2024/03/15", CallUtils.formatDateStr("2024-03-15", "yyyy-MM-dd"))
        // Input that cannot be parsed comes back unchanged, and empty input stays empty.
        assertEquals("昨天", CallUtils.formatDateStr("昨天", "yyyy-MM-dd"))
        assertEquals("", CallUtils.formatDateStr("", "yyyy-MM-dd"))
    }

    @Test
    fun clicksInsideTheWindowAreInvalid() {
        val view = View(RuntimeEnvironment.getApplication())
        // The first click is valid and stores its time under the last_click_time tag, so an
        // immediate second click falls inside the 2000 ms window.
        assertFalse(CallUtils.isInvalidClick(view, 2000))
        assertTrue(CallUtils.isInvalidClick(view, 2000))
        // Backdating the stored time by 2500 ms puts it outside the 2000 ms window.
        view.setTag(R.id.last_click_time, System.currentTimeMillis() - 2500)
        assertFalse(CallUtils.isInvalidClick(view, 2000))
        // The one-argument form uses a default window, and straight after the valid click above it
        // reports the click as invalid.
        assertTrue(CallUtils.isInvalidClick(view))
    }

    @Test
    fun md5DependsOnNameAndTime() {
        val md5 = CallUtils.getMD5("张三", "20240315")
        assertTrue(md5.matches(Regex("[0-9a-f]{32}")))
        assertEquals(md5, CallUtils.getMD5("张三", "20240315"))
        assertNotEquals(md5, CallUtils.getMD5("李四", "20240315"))
        assertNotEquals(md5, CallUtils.getMD5("张三", "20240316"))
    }
}
