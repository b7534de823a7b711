/*
 * Calls HomeModel's requests directly against LyghServer and checks the replies. Banners come
 * filtered by type, and the page-view count for one id rises by one per call. The home data and
 * the version reply carry the seeded values.
 */
package org.brivivel.luoyanggonghui.net

import org.brivivel.luoyanggonghui.constant.Constant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeModelTest : ServerTest() {

    @Test
    fun bannersAreThoseOfTheType() {
        val main = HomeModel.requestBanner(Constant.TYPE_MAIN).await().data
        val books = HomeModel.requestBanner(Constant.TYPE_BOOK_SOTRE).await().data
        assertEquals(2, main.size)
        assertEquals(listOf("职工书屋"), books.map { it.bannerName })
    }

    @Test
    fun pageViewCountsUp() {
        val first = HomeModel.getPageView("3").await().data as Number
        val second = HomeModel.getPageView("3").await().data as Number
        // Each call counts itself, so the second reply must be the first plus one.
        assertEquals(first.toInt() + 1, second.toInt())
    }

    @Test
    fun homeIconsAndVersion() {
        val home = HomeModel.requestHomeData().await().data
        assertEquals(4, home.tab.size)
        assertTrue(home.home.any { it.classifyId == Constant.STUDIY_ID_STR })
        assertEquals(256, HomeModel.requestNewVersion("android").await().data.versionCode)
    }
}
