/*
 * Checks the binding rules of several list adapters by attaching each to a RecyclerView that fills
 * an activity, then reading the bound row views back. show does the attaching and idles the main
 * looper so rows get laid out; row, text and visibility then read views by adapter position. Glide
 * is rebuilt for every test with a global listener that records each finished load's model in
 * glideModels. That list lets the welfare test see which image string was requested. The tall
 * screen qualifier gives room for every row to be bound at once, which row needs because it
 * requires a view holder at each position.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.Answer
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.LaoMo
import org.brivivel.luoyanggonghui.model.Order
import org.brivivel.luoyanggonghui.model.OrderFooterBean
import org.brivivel.luoyanggonghui.model.OrderHeaderBean
import org.brivivel.luoyanggonghui.model.Question
import org.brivivel.luoyanggonghui.model.WelfareDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The row rules the screens rely on: each adapter is put on a laid-out RecyclerView and its bound
 * rows are read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class AdapterRulesTest {
    /**
     * Set in setUp, so each test gets a new themed activity.
     */
    private lateinit var activity: AppCompatActivity

    /** The models Glide was asked to load, in the order the loads finished. */
    private val glideModels = mutableListOf<Any?>()

    @Before
    fun setUp() {
        // Glide holds one process-wide instance; tearing it down first makes init install this
        // test's listener on a fresh one.
        Glide.tearDown()
        // Models are recorded on failure as well as success, so a request shows up even when the
        // string cannot be loaded.
        Glide.init(RuntimeEnvironment.getApplication(), GlideBuilder().addGlobalRequestListener(object : RequestListener<Any> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Any>?, isFirstResource: Boolean): Boolean {
                glideModels.add(model)
                // Returning false lets Glide handle the failure on the target as usual.
                return false
            }

            override fun onResourceReady(resource: Any?, model: Any?, target: Target<Any>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                glideModels.add(model)
                // Returning false lets Glide set the resource on the target as usual.
                return false
            }
        }))
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup because AppCompatActivity checks for an AppCompat theme
        // during onCreate.
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
    }

    @After
    fun tearDown() {
        // Tearing down again keeps this test's listener from outliving it.
        Glide.tearDown()
    }

    private fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        // Idling runs the queued layout pass, so view holders exist before any row is read.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    /**
     * The !! fails the test if the position was never bound.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun View.visibility(id: Int) = requireViewById<View>(id).visibility

    @Test
    fun shopGoodsPriceFollowsIntegralType() {
        val list = show(ShopGoodsAdapter(mutableListOf(
            Goods(name = "毛巾", retailPrice = 9.9, integralType = 0, sales = 5),
            Goods(name = "水杯", retailPrice = 10.0, integral = 100, integralType = 1, sales = 7),
            Goods(name = "雨伞", retailPrice = 9.9, integral = 50, integralType = 2, sales = 3)
        ), R.layout.adapter_shop_goods_item_layout))

        // cash goods: ￥ price and the sales count
        assertEquals("毛巾", list.row(0).text(R.id.tvTitle))
        assertEquals("￥9.9", list.row(0).text(R.id.tvMoney))
        assertEquals("已售5件", list.row(0).text(R.id.tvSales))
        assertEquals(View.VISIBLE, list.row(0).visibility(R.id.tvSales))
        // points goods: the points, no sales count
        assertEquals("100积分", list.row(1).text(R.id.tvMoney))
        // The sales count is hidden for both point types and shown only for integralType 0.
        assertEquals(View.GONE, list.row(1).visibility(R.id.tvSales))
        // mixed goods: points plus cash
        assertEquals("50积分+￥9.9", list.row(2).text(R.id.tvMoney))
        assertEquals(View.GONE, list.row(2).visibility(R.id.tvSales))
    }

    @Test
    fun workerRightJoinsHonoursInOrderAndLeavesNoneEmpty() {
        // 张三 has three honours flagged "1" and one flagged "0". The expected text joins the three
        // with "，" in the order national craftsman, city, then province, which is not the order of
        // the constructor arguments.
        val list = show(WorkerRightItemAdapter(mutableListOf(
            LaoMo(name = "张三", provinceMayDayRank = "1", cityWorkersRank = "1", countryCraftsmanRank = "1", losCraftsmenRank = "0"),
            LaoMo(name = "李四")
        ), R.layout.adapter_worker_right_item_layout))

        assertEquals("张三", list.row(0).text(R.id.tv_workername))
        assertEquals("大国工匠，市级劳模，省级五一劳动奖章", list.row(0).text(R.id.tv_worktitle))
        // A LaoMo with no honours yields an empty string, with no stray separator.
        assertEquals("", list.row(1).text(R.id.tv_worktitle))
        // rows alternate between the divider colour and white
        assertEquals(activity.getColor(R.color.public_color_divider), (list.row(0).background as ColorDrawable).color)
        assertEquals(activity.getColor(R.color.white), (list.row(1).background as ColorDrawable).color)
    }

    @Test
    fun orderFooterButtonsFollowPayState() {
        // Footers are added in this order after the header and two goods, so the five states sit
        // at positions 3 to 7.
        val states = listOf(Order.ORDER_STATE_WAITPAY, Order.ORDER_STATE_WAITPASS, Order.ORDER_STATE_WAITSIGN,
            Order.ORDER_STATE_POSTSALE, Order.ORDER_STATE_ERROR)
        val items = mutableListOf<MultiItemEntity>(
            OrderHeaderBean("A001", Order.ORDER_STATE_WAITSIGN),
            Goods(name = "毛巾", amount = 2, goodsMoney = 12.5, goodsImg = ""),
            Goods(name = "水杯", amount = 1, orderType = "jf", integralMoney = 30.0, goodsImg = "")
        )
        // Every footer has the same totals; only payState differs.
        states.forEach { items.add(OrderFooterBean(goodsQuantity = 3, money = 25.0, payState = it)) }
        val adapter = OrderAdapter2(items)
        val clicks = mutableListOf<Pair<Int, Int>>()
        adapter.setOnItemChildClickListener { _, view, position -> clicks.add(view.id to position) }
        val list = show(adapter)

        assertEquals("订单号:  A001", list.row(0).text(R.id.tvOrderNumber))
        // A header in the WAITSIGN state reads 已发货.
        assertEquals("已发货", list.row(0).text(R.id.tvStateTitle))
        assertEquals("￥12.5", list.row(1).text(R.id.tvPrice))
        assertEquals("x2", list.row(1).text(R.id.tvAmount))
        // orderType "jf" prices the row in points with no decimals, so 30.0 becomes "30积分", while
        // the cash row keeps 12.5.
        assertEquals("30积分", list.row(2).text(R.id.tvPrice))
        // The total comes from the footer's own fields, 3 and 25.0, not from adding up the goods
        // rows.
        assertEquals("共3件商品 合计：￥25.0", list.row(3).text(R.id.tvTotal))

        val waitPay = list.row(3)
        // INVISIBLE rather than GONE keeps the button's space in the footer.
        assertEquals(View.INVISIBLE, waitPay.visibility(R.id.btn1))
        assertEquals(View.VISIBLE, waitPay.visibility(R.id.btn2))
        assertEquals("去支付", waitPay.text(R.id.btn2))
        // Positions 4, 6 and 7 are WAITPASS, POSTSALE and ERROR, which show no buttons.
        for (position in listOf(4, 6, 7)) {
            assertEquals(View.INVISIBLE, list.row(position).visibility(R.id.btn1))
            assertEquals(View.INVISIBLE, list.row(position).visibility(R.id.btn2))
        }
        // Position 5 is the WAITSIGN footer.
        val waitSign = list.row(5)
        assertEquals(View.VISIBLE, waitSign.visibility(R.id.btn1))
        assertEquals(View.VISIBLE, waitSign.visibility(R.id.btn2))
        assertEquals("查看物流", waitSign.text(R.id.btn1))
        assertEquals("确认收货", waitSign.text(R.id.btn2))

        // the shown buttons report their row to the child-click listener
        waitPay.requireViewById<View>(R.id.btn2).performClick()
        waitSign.requireViewById<View>(R.id.btn1).performClick()
        // The listener receives the tapped view's id and the adapter position, in click order.
        assertEquals(listOf(R.id.btn2 to 3, R.id.btn1 to 5), clicks)
    }

    private fun answers() = listOf(Answer("A", "甲"), Answer("B", "乙"), Answer("C", "丙"))

    /**
     * Lists the option indexes whose ivSelect is visible, in ascending order.
     */
    private fun ticked(row: View) = (0 until 3).filter {
        row.requireViewById<LinearLayout>(R.id.layAnswer).getChildAt(it).visibility(R.id.ivSelect) == View.VISIBLE
    }

    private fun tap(row: View, option: Int) {
        row.requireViewById<LinearLayout>(R.id.layAnswer).getChildAt(option).performClick()
    }

    @Test
    fun questionSingleChoiceKeepsOneTick() {
        // isChoice = true makes this a single-choice question.
        val list = show(QuestionPageAdapter(mutableListOf(
            Question(title = "单选题", isChoice = true, analysis = "选乙", answerList = answers())
        ), R.layout.fragment_question_item))
        val row = list.row(0)

        assertEquals("单选题", row.text(R.id.tvQuestion))
        // With no source given, the row falls back to 暂无.
        assertEquals("试题来源：暂无", row.text(R.id.tvSource))
        assertEquals("乙", row.requireViewById<LinearLayout>(R.id.layAnswer).getChildAt(1).text(R.id.tvAnswer))
        // Submit stays disabled until an option is picked.
        assertFalse(row.requireViewById<View>(R.id.btnSubmit).isEnabled)
        tap(row, 0)
        assertEquals(listOf(0), ticked(row))
        assertTrue(row.requireViewById<View>(R.id.btnSubmit).isEnabled)
        // In single choice, picking another option moves the tick, so only one is ever shown.
        tap(row, 1)
        assertEquals(listOf(1), ticked(row))

        // submitting shows the analysis
        assertEquals(View.GONE, row.visibility(R.id.tvRightAnswer))
        row.requireViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(View.VISIBLE, row.visibility(R.id.layAnswerTitle))
        assertEquals(View.VISIBLE, row.visibility(R.id.tvRightAnswer))
        assertEquals("选乙", row.text(R.id.tvRightAnswer))
    }

    @Test
    fun questionMultipleChoiceTogglesEachTick() {
        // isChoice = false makes this a multiple-choice question, where each tap toggles that
        // option.
        val question = Question(title = "多选题", source = "工会法", isChoice = false, answerList = answers())
        val list = show(QuestionPageAdapter(mutableListOf(question), R.layout.fragment_question_item))
        val row = list.row(0)

        assertEquals("试题来源：工会法", row.text(R.id.tvSource))
        tap(row, 0)
        tap(row, 2)
        assertEquals(listOf(0, 2), ticked(row))
        tap(row, 0)
        assertEquals(listOf(2), ticked(row))
        // Ticks are written back to each Answer's isSelect, so the choice lives in the model and
        // not only in the views.
        assertEquals(listOf(false, false, true), question.answerList.map { it.isSelect })

        // the row bound again to a question with fewer, then more options shows just those
        for (texts in listOf(listOf("甲", "乙"), listOf("子", "丑", "寅", "卯"))) {
            (list.adapter as QuestionPageAdapter).setNewData(mutableListOf(Question(title = "又一题", answerList = texts.map { Answer("", it) })))
            // Idling lets the row rebind after setNewData; going from three options to two and
            // then to four means option views must be both removed and added.
            shadowOf(Looper.getMainLooper()).idle()
            val options = list.row(0).requireViewById<LinearLayout>(R.id.layAnswer)
            assertEquals(texts, (0 until options.childCount).map { options.getChildAt(it).text(R.id.tvAnswer) })
        }
    }

    @Test
    fun welfareShowsNoDiscountTextAndOnlyTheFirstImage() {
        // Row 0 has no discount and an empty img; row 1 has a discount and two comma-separated
        // images.
        val list = show(WelfareAdapter(mutableListOf(
            WelfareDetail(title = "洗衣店", site = "涧西区", discounts = null, img = ""),
            WelfareDetail(title = "书店", site = "西工区", discounts = "会员九折", img = "first.jpg,second.jpg")
        ), R.layout.adapter_welfare_item_layout))

        assertEquals("洗衣店", list.row(0).text(R.id.tvTitle))
        assertEquals("涧西区", list.row(0).text(R.id.tvContent))
        // A null discounts value shows the default text.
        assertEquals("暂无优惠", list.row(0).text(R.id.tvMoney))
        assertEquals("会员九折", list.row(1).text(R.id.tvMoney))
        // no image: the default art; several: only the first is loaded
        val placeholder = list.row(0).requireViewById<ImageView>(R.id.ivThumb).drawable
        // With an empty img the thumb keeps the icon_default drawable, identified by the resource
        // it was created from.
        assertEquals(R.drawable.icon_default, shadowOf(placeholder).createdFromResId)
        // The latch is never counted down; await only serves as a 20 ms sleep.
        val pause = java.util.concurrent.CountDownLatch(1)
        // Up to 500 rounds of 20 ms, about 10 seconds, idling the main looper each time so that
        // Glide's completion callbacks posted there get to run.
        for (i in 1..500) {
            if (glideModels.isNotEmpty()) break
            pause.await(20, java.util.concurrent.TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Of "first.jpg,second.jpg", only the first part is requested, and row 0's empty img adds
        // no model.
        assertEquals(listOf<Any?>("first.jpg"), glideModels)
    }
}
