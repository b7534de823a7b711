/*
 * Checks that StaffBookstorePresenter routes list results by type id. Type 0 fills the view's top
 * group and type 1 the bottom group, and the book-store banner request fills the banner. All three
 * requests run together, and the wait ends once each callback has fired.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.CommonList
import org.junit.Assert.assertEquals
import org.junit.Test

class StaffBookstorePresenterTest : PresenterTest() {

    class View : StaffBookstoreContract.View {
        var top: CommonList<BookStoreNews>? = null
        var bottom: CommonList<BookStoreNews>? = null
        var banner: List<Banner>? = null

        override fun showLoading() {}
        override fun dismissLoading() {}
        override fun updateTopGroup(data: CommonList<BookStoreNews>) { top = data }
        override fun updateBottomGroup(data: CommonList<BookStoreNews>) { bottom = data }
        override fun setBannerData(type: String, datas: List<Banner>) { banner = datas }
    }

    @Test
    fun typeIdZeroFillsTheUpperGroupAndAnyOtherTheLower() {
        val view = View()
        val presenter = StaffBookstorePresenter().apply { attachView(view) }
        presenter.requestStaffBookstoreList(1, 2, "0", "")
        presenter.requestStaffBookstoreList(1, 2, "1", "")
        presenter.getHomeBanner(Constant.TYPE_BOOK_SOTRE)
        until { view.top != null && view.bottom != null && view.banner != null }
        // Each group is identified by its rows' study names, in the order the server returns them.
        assertEquals(listOf("河洛书苑", "职工之家书屋"), view.top!!.rows.map { it.study })
        assertEquals("劳模书屋", view.bottom!!.rows[0].study)
        assertEquals(1, view.banner!!.size)
    }
}
