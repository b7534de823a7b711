/*
 * Checks that HomePresenter hands LyghServer's seeded home data to its view. refresh fills
 * banners, modules, tabs and the score list, and separate requests bring news, the newer version
 * and the web link. The view keeps the last value of each callback and a loading balance. A failed
 * link request must still hand the view an empty link.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.FuncModule
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.TypeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class HomePresenterTest : PresenterTest() {

    class View : HomeContract.View {
        /**
         * Keyed by banner type, so refresh's two banner requests land in separate entries.
         */
        val banners = HashMap<String, List<Banner>>()
        var gotModules: List<FuncModule>? = null
        var gotTabs: List<FuncModule>? = null
        var gotDate: List<Double>? = null
        var news: List<ServiceNews>? = null
        var version: AppVersion? = null
        var link: String? = null
        var loading = 0

        override fun showLoading() { loading++ }
        override fun dismissLoading() { loading-- }
        override fun setBannerData(type: String, datas: List<Banner>) { banners[type] = datas }
        override fun setComplateDialog(data: ComplateDetail) {}
        override fun setDate(data: MutableList<Double>) { gotDate = data }
        override fun setHomeNews(rows: MutableList<ServiceNews>) { news = rows }
        override fun setModules(home: MutableList<FuncModule>) { gotModules = home }
        override fun setTabs(tab: List<FuncModule>) { gotTabs = tab }
        override fun showNewVersion(downloadLink: String, cancel: Boolean) {}
        override fun showTypeDialog(data: TypeDialog) {}
        override fun showUpdateDialog(data: AppVersion) { version = data }
        override fun showWebLink(url: String) { link = url }
    }

    private val view = View()
    private val presenter = HomePresenter().apply { attachView(view) }

    @Test
    fun refreshHandsBannersModulesTabsAndScoreToTheView() {
        presenter.refresh()
        // The wait covers two banner types, tabs and score. gotModules is read with !!, so it must
        // also be set by then.
        until { view.banners.size == 2 && view.gotTabs != null && view.gotDate != null }
        assertEquals(2, view.banners[Constant.TYPE_MAIN]!!.size)
        assertTrue(view.gotModules!!.any { it.classifyId == Constant.STUDIY_ID_STR })
        assertEquals(4, view.gotTabs!!.size)
        assertEquals(120.0, view.gotDate!![0], 0.0)
        until { view.loading == 0 }
    }

    @Test
    fun newsNewerVersionAndWebLinkReachTheView() {
        presenter.getNews(1, 20)
        presenter.checkNewVersion(RuntimeEnvironment.getApplication())
        presenter.getWebLink()
        // The three requests run together, so the wait is for all three results in any order.
        until { view.news != null && view.version != null && view.link != null }
        assertTrue(view.news!!.isNotEmpty())
        assertEquals(256, view.version!!.versionCode)
        assertTrue(view.link!!.contains("idcard?id=1"))
    }

    @Test
    fun aFailedLinkRequestHandsAnEmptyLink() {
        serverDown {
            presenter.getWebLink()
            // The view has no error callback, so the test waits on the link, which a failed
            // request sets to an empty string.
            until { view.link != null }
        }
        assertEquals("", view.link)
        assertEquals(0, view.loading)
    }
}
