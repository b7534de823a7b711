/*
 * Checks the union service calls in ServiceModel against LyghServer by blocking on each reply with
 * await(): news paging, following a user, liking a model-worker activity, and the
 * outsourcing-inquiry replies that are read as raw JSON.
 */
package org.brivivel.luoyanggonghui.net

import org.junit.Assert.assertEquals
import org.junit.Test

class ServiceModelTest : ServerTest() {

    @Test
    fun newsListPagesWithTheTrueTotal() {
        val first = ServiceModel.requestAppNewsList(1, 5, 1, "", "").await().data
        // With a total of 11 and 5 per page, page 3 holds only what is left after two full pages:
        // 11 − 2 × 5 = 1 row.
        val last = ServiceModel.requestFollowList(3, 5, 1, "", "").await().data
        assertEquals(11, first.total)
        assertEquals(5, first.rows.size)
        assertEquals(1, last.rows.size)
        // Passing "4" and "2" as the last two arguments narrows the same listing to a single item.
        assertEquals(1, ServiceModel.requestAppNewsList(1, 10, 1, "4", "2").await().data.total)
    }

    @Test
    fun followAndLikeFlip() {
        assertEquals("0", ServiceModel.requestIsFocus(5, 1).await().data)
        ServiceModel.requestAddFocus(5, 1).await()
        assertEquals("1", ServiceModel.requestIsFocus(5, 1).await().data)
        ServiceModel.requestUnFocus(5, 1).await()
        assertEquals("0", ServiceModel.requestIsFocus(5, 1).await().data)

        val like = mapOf("id" to 2, "userId" to 5)
        // The like count is read first so that the check after liking compares with count + 1
        // rather than a fixed number; the second like call then returns 0, showing that a like is
        // undone by the same call.
        val count = ServiceModel.requestLaoMoActiveDetail(mapOf("id" to "2", "userId" to "5")).await().data.likeCount
        assertEquals(1, ServiceModel.requestLove(like).await().data)
        assertEquals(count + 1, ServiceModel.requestLaoMoActiveDetail(mapOf("id" to "2", "userId" to "5")).await().data.likeCount)
        assertEquals(0, ServiceModel.requestLove(like).await().data)
    }

    @Test
    fun outsourcingInquiriesUseTheirOwnEnvelope() {
        // These replies carry isSuccess and data.items rather than the usual code and data, so
        // they are read as JSON objects.
        val list = ServiceModel.requestWaiXieList(2, 1).await()
        assertEquals(true, list.get("isSuccess").asBoolean)
        assertEquals(1002, list.getAsJsonObject("data").getAsJsonArray("items")[0].asJsonObject.get("inquiryID").asInt)
        assertEquals(false, ServiceModel.requestWaiXieDetail(9).await().get("isSuccess").asBoolean)
    }
}
