/*
 * Drives the mall screens through Robolectric as user 1: a shop's coupons, goods and categories, a
 * favourite followed by a purchase whose payment ends unpaid, the mall home's sections, and a
 * goods zone whose server routes are swapped so it gets no data or a refusal. Every wait is on
 * what the screens show, and LyghServer.db is read to see what the server stored.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.Fail
import server.LyghServer
import server.Req
import server.i
import server.s

/**
 * The mall screens against the server stand-in, as user 1 (default address 1); store 1 has three
 * coupon types, three goods and two categories.
 */
class MallTest : PresenterTest() {

    /**
     * Builds an activity through its whole setup, optionally with the intent that another screen
     * started.
     */
    private fun <T : BaseActivity> open(cls: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun list(a: BaseActivity, id: Int) = a.findViewById<RecyclerView>(id)

    private fun rows(a: BaseActivity, id: Int = R.id.mRecyclerView) = (list(a, id).adapter as BaseQuickAdapter<*, *>).data

    /**
     * Waits for the row's view to be bound, since clicking needs a view holder.
     */
    private fun row(a: BaseActivity, position: Int, id: Int = R.id.mRecyclerView): View {
        until { list(a, id).findViewHolderForAdapterPosition(position) != null }
        return list(a, id).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun shopCouponsByTypeClaimUseGoodsAndCategories() {
        val shop = open(GoodsShopDetailActivity::class.java, Intent().putExtra("storeId", 1))
        // The coupons and the shop name come in separate replies, so the test waits for both.
        until { rows(shop).size == 3 && text(shop.window.decorView, R.id.tvShopName) == "河洛优选" }
        // Each coupon row is a Pair whose first element is the coupon type, in the order 0, 1, 2.
        assertEquals(listOf(0, 1, 2), rows(shop).map { (it as Pair<*, *>).first })
        // The button is looked up anew on every call, because the row is bound again after the
        // claim.
        fun get() = (row(shop, 0).findViewById<ViewGroup>(R.id.layTags).getChildAt(0)).findViewById<TextView>(R.id.tvGet)
        assertEquals("立即领取", get().text)
        get().performClick()
        until { get().text == "立即使用" }
        // The server records the claim of coupon 1 by user 1 under the mark "coupon:1:1".
        assertTrue(synchronized(LyghServer.db) { LyghServer.db.marked("coupon:1:1") })
        get().performClick()
        // Tapping a claimed coupon's button shows the goods list.
        assertEquals(View.VISIBLE, list(shop, R.id.mGoodsRecyclerView).visibility)
        until { rows(shop, R.id.mGoodsRecyclerView).size == 3 }
        // The second tab shows the categories.
        shop.findViewById<View>(R.id.tvTab2).performClick()
        until { rows(shop, R.id.mCategoryRecyclerView).size == 2 }
        (row(shop, 0, R.id.mCategoryRecyclerView).findViewById<ViewGroup>(R.id.layTags).getChildAt(0)).performClick()
        until { rows(shop, R.id.mGoodsRecyclerView).map { (it as Goods).id } == listOf(1, 3) }
        assertEquals(View.VISIBLE, list(shop, R.id.mGoodsRecyclerView).visibility)
    }

    @Test
    fun favouriteThenBuyWithTheDefaultAddressAndPayEndsUnpaid() {
        val detail = open(GoodsDetailActivity::class.java, Intent().putExtra("goodsId", 1))
        until { text(detail.window.decorView, R.id.tvTitle) == "洛阳牡丹饼礼盒" }
        detail.findViewById<View>(R.id.tvCollect).performClick()
        // The button reads 已收藏 once the favourite is stored.
        until { text(detail.window.decorView, R.id.tvCollect) == "已收藏" }
        val favourites = open(CollectionActivity::class.java)
        // A new favourites screen lists the goods just added.
        until { rows(favourites).map { (it as Goods).id } == listOf(1) }

        detail.findViewById<View>(R.id.btnBuy).performClick()
        val buy = open(GoodsBuyActivity::class.java, shadowOf(detail).nextStartedActivity)
        // The buy page fills in the default address, which begins with the name stored for it.
        until { text(buy.window.decorView, R.id.tvAddress).startsWith("李明") }
        buy.findViewById<View>(R.id.btnSubmit).performClick()
        // The pay screen starts only after the order is made on the server.
        until { shadowOf(buy).peekNextStartedActivity() != null }
        val pay = open(GoodsPayActivity::class.java, shadowOf(buy).nextStartedActivity)
        // The order number arrives as an intent extra and is the key for finding the order on the
        // server.
        val sn = pay.intent.getStringExtra("orderSn")!!
        // Reads the order again on each call, so the later check sees the pay state after the
        // payment attempt.
        fun order() = synchronized(LyghServer.db) { LyghServer.db.t("orders").first { it.s("orderNumber") == sn } }
        assertEquals(1, order().i("userId"))

        // The order's Alipay string goes to the SDK, which comes back unpaid with no payment app here.
        pay.findViewById<View>(R.id.btnAliPay).performClick()
        // The pay screen finishes with the unpaid toast.
        until { pay.isFinishing && toastText() == "订单未支付" }
        // A payState of 0 means the failed payment never marked the order as paid on the server.
        assertEquals(0, order().i("payState"))
    }

    @Test
    fun mallHomeShowsBannersCategoriesZonesAndGoods() {
        val mall = open(MallActivity::class.java)
        // Goods, categories and zones each come from their own reply, so all three counts are
        // awaited together.
        until { rows(mall).size == 3 && rows(mall, R.id.rvModules).size == 2 && rows(mall, R.id.rvZones).size == 3 }
        // The banner's first child is the ViewPager that holds its pages.
        val banner = mall.findViewById<ViewGroup>(R.id.convenientBanner).getChildAt(0) as ViewPager
        until { banner.adapter!!.count > 0 }
        row(mall, 0, R.id.rvModules).performClick()
        val type = open(MallTypeActivity::class.java, shadowOf(mall).nextStartedActivity)
        // A category opens its type page with the matching goods 1 and 3 and one sub-category row.
        until { rows(type).map { (it as Goods).id } == listOf(1, 3) && rows(type, R.id.rvModules).size == 1 }
        row(mall, 0, R.id.rvZones).performClick()
        val zone = open(GoodsListActivity::class.java, shadowOf(mall).nextStartedActivity)
        until { rows(zone).map { (it as Goods).id } == listOf(1, 3) }
    }

    @Test
    fun aZoneReplyWithoutDataAndARefusedSearchEmptyTheList() {
        // Zone "1" starts with two goods from the server.
        val zone = open(GoodsListActivity::class.java, Intent().putExtra("type", "1"))
        until { rows(zone).size == 2 }
        // The current routes are kept so that each change below is made on the original set rather
        // than on the previous change.
        val served = LyghServer.routes
        // A route that returns null gives a reply without data, and the list must become empty
        // rather than keep the old rows.
        LyghServer.routes = served + ("goods/goods/appConditionList" to { _: Req -> null })
        zone.findViewById<View>(R.id.tvSearch).performClick()
        until { rows(zone).isEmpty() }

        // Built again from served, so the condition list route is back and only the goods search
        // is refused with a Fail.
        LyghServer.routes = served + ("goods/appGoods/goodsList" to { _: Req -> throw Fail(20001, "搜索失败") })
        zone.findViewById<View>(R.id.tvSearch).performClick()
        // With an empty search box the search uses the condition list, so the two goods return.
        until { rows(zone).size == 2 }
        zone.findViewById<EditText>(R.id.etSearch).setText("杯")
        zone.findViewById<View>(R.id.tvSearch).performClick()
        // With a keyword the search goes to the refused goods search, and the list is emptied.
        until { rows(zone).isEmpty() }
    }
}
