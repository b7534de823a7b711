/*
 * Checks MineModel's sign-in and feedback requests for user 2 against LyghServer. Each test
 * compares the score list or the feedback total before and after the change.
 */
package org.brivivel.luoyanggonghui.net

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.FeedBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class MineModelTest : ServerTest() {

    @Test
    fun signInRecordsTheDayAndScore() {
        val before = MineModel.getUserScore(2).await().data
        assertEquals(Constant.OK, MineModel.requestSigin(2).await().code)
        // A second sign-in by the same user must be refused.
        assertNotEquals(Constant.OK, MineModel.requestSigin(2).await().code)
        val after = MineModel.getUserScore(2).await().data
        // A before of [10, 3, x] must become [15, 4, 1.0]. requestScore's list must then hold 4
        // entries.
        assertEquals(before[0] + 5, after[0], 0.0)
        assertEquals(before[1] + 1, after[1], 0.0)
        assertEquals(1.0, after[2], 0.0)
        assertEquals(before[1].toInt() + 1, MineModel.requestScore(2).await().data.size)
    }

    @Test
    fun submittedFeedbackIsListed() {
        val total = MineModel.requestFeedBack(1, 10, 2).await().data.total
        assertEquals(Constant.OK, MineModel.requestFeedBack(FeedBack("食堂菜品希望更丰富", "1", 2)).await().code)
        val list = MineModel.requestFeedBack(1, 10, 2).await().data
        assertEquals(total + 1, list.total)
        // rows[0] must be the feedback just sent, so the list is expected newest first.
        assertEquals("食堂菜品希望更丰富", MineModel.getFeedBackDetail(list.rows[0].id).await().data.content)
    }
}
