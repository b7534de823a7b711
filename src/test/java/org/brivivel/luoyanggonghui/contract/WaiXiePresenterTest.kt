/*
 * Checks that WaiXiePresenter maps the list reply into WaiXieItem rows. A detail request for id 1
 * must then bring no detail, only a toast carrying the reply's message as text. The detail wait
 * needs both loading back at 0 and a toast shown.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.model.WaiXieDetail
import org.brivivel.luoyanggonghui.model.WaiXieItem
import org.junit.Assert.assertEquals
import org.junit.Test

class WaiXiePresenterTest : PresenterTest() {

    class View : WaiXieContract.View {
        var list: List<WaiXieItem>? = null
        var loading = 0

        override fun showLoading() { loading++ }
        override fun dismissLoading() { loading-- }
        override fun updateWaiXieList(data: List<WaiXieItem>) { list = data }
        override fun updateWaiXieDetail(data: WaiXieDetail) {}
    }

    @Test
    fun theOtherHostsEnvelopeIsMappedAndItsMessageToastedAsText() {
        val view = View()
        val presenter = WaiXiePresenter().apply { attachView(view) }
        presenter.requestWaiXieList(1, 10)
        until { view.list != null }
        assertEquals(1001, view.list!![0].inquiryID)

        presenter.requestWaiXieDetail(1)
        until { view.loading == 0 && toastText() != null }
        assertEquals("询价不存在", toastText())
    }
}
