/*
 * Exercises SkillModel against LyghServer: the score ranking and tags, file upload followed by a
 * plain HTTP download of the returned URL, toggling a video like, and the server's marking of a
 * submitted answer.
 */
package org.brivivel.luoyanggonghui.net

import okhttp3.OkHttpClient
import okhttp3.Request
import org.brivivel.luoyanggonghui.model.Answer
import org.brivivel.luoyanggonghui.model.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class SkillModelTest : ServerTest() {

    @Test
    fun rankingIsByScore() {
        val ranking = SkillModel.requestScore().await().data.map { it.integral }
        // The list is in ranking order only if it equals its own copy sorted from highest to
        // lowest integral.
        assertEquals(ranking.sortedDescending(), ranking)
        assertTrue(SkillModel.requestTags().await().data.isNotEmpty())
    }

    @Test
    fun uploadedFilesAreServed() {
        val file = File.createTempFile("photo", ".jpg").apply { writeText("jpeg-bytes") }
        val urls = SkillModel.updateFile(listOf(file.path)).await().data
        assertEquals(1, urls.size)
        // The URL is fetched with a fresh OkHttpClient outside SkillModel, so the upload is
        // checked by what the server really serves back.
        val body = OkHttpClient().newCall(Request.Builder().url(urls[0]).build()).execute().body()!!.string()
        assertEquals("jpeg-bytes", body)
    }

    @Test
    fun videoLikeToggles() {
        assertEquals(1, SkillModel.requestLove(9, 2).await().data)
        assertEquals(1, SkillModel.requestVideoList(1, 10, 9).await().data.rows.single { it.id == 2 }.likeStatus)
        assertEquals(0, SkillModel.requestLove(9, 2).await().data)
    }

    @Test
    fun answerIsChecked() {
        // Builds question 1 with a single answer marked selected and returns the server's "right"
        // flag, so each call tests one option.
        fun submit(index: String) = SkillModel.requestUpdateQuestion(Question(id = 1, userId = 1, answerList = listOf(Answer(index, isSelect = true))))
            .await().data.get("right").asBoolean
        assertTrue(submit("A"))
        assertTrue(!submit("B"))
    }
}
