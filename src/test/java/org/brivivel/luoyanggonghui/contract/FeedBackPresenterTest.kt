/*
 * Checks FeedBackDetailPresenter's three outcomes against LyghServer. Id 1 yields the seeded
 * reply, id 999 gets a non-OK code, and a stopped server makes the request fail. The view counts
 * error calls and keeps a loading balance, so every path can be checked to end loading.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.model.FeedBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The common shape of every presenter: an OK code reaches the view's data callback, a non-OK code
 * and a failed request both take the error callback, and loading always ends.
 */
class FeedBackPresenterTest : PresenterTest() {

    class View : FeedBackDetailContract.View {
        var data: FeedBack? = null
        var errors = 0
        var loading = 0

        override fun showLoading() { loading++ }
        override fun dismissLoading() { loading-- }
        override fun updateData(data: FeedBack) { this.data = data }
        override fun error() { errors++ }
    }

    private val view = View()
    /**
     * JUnit makes a new test instance per method, so each test gets a fresh view and presenter.
     */
    private val presenter = FeedBackDetailPresenter().apply { attachView(view) }

    @Test
    fun okCodeReachesTheView() {
        presenter.getFeedBackDetail(1)
        until { view.data != null }
        assertEquals("已转培训部门。", view.data!!.reply)
        assertEquals(0, view.errors)
    }

    @Test
    fun nonOkCodeTakesTheErrorPath() {
        presenter.getFeedBackDetail(999)
        until { view.errors == 1 }
        assertNull(view.data)
        // A loading balance of 0 means dismissLoading ran as often as showLoading on the error
        // path.
        assertEquals(0, view.loading)
    }

    @Test
    fun networkErrorTakesTheErrorPath() {
        serverDown {
            presenter.getFeedBackDetail(1)
            until { view.errors == 1 }
        }
        assertNull(view.data)
        assertEquals(0, view.loading)
        // App.rxErrorHandler toasts a failed connection.
        assertEquals("网络连接失败，请检查网络", toastText())
    }
}
