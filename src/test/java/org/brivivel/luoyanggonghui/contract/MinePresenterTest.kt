/*
 * Checks that MinePresenter refreshes the logged-in user into App.loginUser and the disk cache,
 * and hands order counts and the score list to the view. The three requests run together, and the
 * wait ends once all three have landed.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.CacheDiskUtils
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.OrderCount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MinePresenterTest : PresenterTest() {

    class View : MineContract.View {
        var count: OrderCount? = null
        var score: List<Double>? = null

        override fun showLoading() {}
        override fun dismissLoading() {}
        override fun updateOrderCountView(data: OrderCount) { count = data }
        override fun updateScore(data: MutableList<Double>) { score = data }
    }

    @Test
    fun userIsRefreshedAndCachedAndCountsReachTheView() {
        val view = View()
        val presenter = MinePresenter().apply { attachView(view) }
        presenter.getUser()
        presenter.getOrderCount()
        presenter.getUserScore()
        until { App.loginUser.realName != null && view.count != null && view.score != null }
        assertEquals(1, App.loginUser.isBind)
        // The cached user is a string under the key user; PresenterTest removes it after each
        // test.
        assertTrue(CacheDiskUtils.getInstance().getString("user").contains("13800000001"))
        assertEquals(3, view.score!!.size)
    }
}
