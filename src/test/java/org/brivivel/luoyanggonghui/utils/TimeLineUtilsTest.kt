/*
 * Pins formatByDateTime's cutoffs against a fixed now: two hours less a millisecond reads 刚刚,
 * exactly two hours gives 03/15, a day back gives 2024/03/14.
 */
package org.brivivel.luoyanggonghui.utils

import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test

class TimeLineUtilsTest {

    private val now = SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-03-15 20:00")!!

    private fun ago(millis: Long) = TimeLineUtils.formatByDateTime(Date(now.time - millis), now, "")

    @Test
    fun recentTimesReadJustNowThenDayThenFullDate() {
        assertEquals("刚刚", ago(2 * TimeLineUtils.D_HOUR - 1))
        assertEquals("03/15", ago(2 * TimeLineUtils.D_HOUR))
        assertEquals("2024/03/14", ago(TimeLineUtils.D_DAY))
    }
}
