/*
 * Drives the member's pages through Robolectric as user 1, whose LoginBean holds the real name and
 * ID number the server's pages are checked against: addresses, daily sign-in, lists from the
 * server, feedback, joining or binding a union, logout with login again, and the social security
 * card page. Each test sets up its screens, taps them, waits for what they show and then reads
 * LyghServer.db to see what was stored. Screens that must reload are kept as controllers and sent
 * through pause() and resume().
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.elvinex.pksdk.PKWebActivity
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.net.LoginModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import server.LyghServer
import server.i
import server.s
import java.net.URL

/**
 * The member's own pages, driven through their views against the server stand-in, logged in as
 * user 1 of the seed. Each test starts from a fresh seed.
 */
class MemberPagesTest : PresenterTest() {

    @Before
    fun login() {
        // The name and ID number here are the ones the card page must show.
        App.loginUser = LoginBean(1, "13800000001", "洛工小李", "", "1", 1, "李明", "410302199001011234")
        SPUtils.getInstance().put("user_token", "1")
    }

    /**
     * A null intent becomes an empty one, so screens with no extras still build.
     */
    private fun <T : BaseActivity> open(cls: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(cls, intent ?: Intent()).setup().get()

    private fun rows(a: BaseActivity) = (a.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<*, *>).data

    private fun row(a: BaseActivity, position: Int): View {
        until { a.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(position) != null }
        return a.findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads and removes the next start recorded for the activity.
     */
    private fun next(a: BaseActivity): Intent = shadowOf(a).nextStartedActivity

    private fun text(a: BaseActivity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun type(a: BaseActivity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)

    @Test
    fun addressIsAddedWithThePickerEditedAndDeleted() {
        // The controller is kept so the list can be paused and resumed later, which reloads it.
        val list = Robolectric.buildActivity(AddressListActivity::class.java, Intent().putExtra("code", 1)).setup()
        until { rows(list.get()).size == 1 }
        list.get().findViewById<View>(R.id.btnAddAddress).performClick()
        val add = open(AddressDetailActivity::class.java, next(list.get()))
        // The address picker opens only once its data has loaded, so the tap is repeated until a
        // dialog appears.
        until {
            add.findViewById<View>(R.id.tvSelectAddress).performClick()
            ShadowAlertDialog.getLatestAlertDialog() != null
        }
        // The first province, its first city and that city's second county are picked, in that
        // order, each from the dialog shown last.
        for (pick in listOf(0, 0, 1)) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick)
        assertEquals("河南省洛阳市老城区", text(add, R.id.tvSelectAddress))
        type(add, R.id.etName, "张三")
        // A five-digit phone number must be refused before anything is saved.
        type(add, R.id.etPhone, "12345")
        type(add, R.id.etAddress, "九都路 8 号")
        add.findViewById<View>(R.string.save).performClick()
        until { toastText() == "手机号格式错误" }
        type(add, R.id.etPhone, "13900000009")
        add.findViewById<View>(R.string.save).performClick()
        until { add.isFinishing }
        val saved = LyghServer.db.t("addresses").last()
        // The county picked in the dialog is stored as the address's countyId.
        assertEquals(410302, saved.i("countyId"))

        // Resuming reloads the list, which now holds the new address as its second row.
        list.pause().resume()
        until { rows(list.get()).size == 2 }
        row(list.get(), 1).findViewById<View>(R.id.ivEdit)!!.performClick()
        val edit = open(AddressDetailActivity::class.java, next(list.get()))
        type(edit, R.id.etName, "李四")
        edit.findViewById<View>(R.string.save).performClick()
        until { edit.isFinishing }
        // Editing saves into the same row, found by the id it already had.
        assertEquals("李四", LyghServer.db.find("addresses", saved.i("id")).s("name"))

        list.pause().resume()
        until { rows(list.get()).size == 2 && (rows(list.get())[1] as Address).name == "李四" }
        row(list.get(), 1).findViewById<View>(R.id.ivEdit)!!.performClick()
        val delete = open(AddressDetailActivity::class.java, next(list.get()))
        delete.findViewById<View>(R.id.btnDelete).performClick()
        until { delete.isFinishing }
        list.pause().resume()
        // After the delete only the seeded address is left.
        until { rows(list.get()).size == 1 }
    }

    @Test
    fun signingInOnceRaisesTheScoreAndASecondIsRefused() {
        val sigin = open(SiginActivity::class.java)
        // The seeded score of user 1 is 120.
        until { text(sigin, R.id.tvScore) == "当前积分 120" }
        val button = sigin.findViewById<Button>(R.id.btnSigin)
        assertTrue(button.isEnabled)
        button.performClick()
        // Signing in adds 5 points, 120 → 125, and one sign-in record.
        until { text(sigin, R.id.tvScore) == "当前积分 125" && rows(sigin).size == 1 }
        assertEquals("今日已签", button.text.toString())
        assertFalse(button.isEnabled)
        assertEquals(125, LyghServer.db.user(1).i("integral"))
        // The button is disabled, yet a click still sends the request; the server refuses it and
        // the score stays at 125.
        button.performClick()
        until { toastText() == "今日已签到" }
        assertEquals(125, LyghServer.db.user(1).i("integral"))
    }

    @Test
    fun messagesFollowsCardsAndHelpListTheServersItems() {
        until { rows(open(MessageActivity::class.java)).size == 2 }
        until { rows(open(VipCardActivity::class.java)).size == 1 }
        // Each list screen is opened and must show the number of items the server holds.
        until { rows(open(OnlineServiceActivity::class.java)).size == 2 }
        val tagScreen = Robolectric.buildActivity(FollowTagActivity::class.java).setup()
        val tags = tagScreen.get()
        until { rows(tags).size == 1 }
        row(tags, 0).performClick()
        val follow = open(FollowActivity::class.java, next(tags))
        until { rows(follow).size == 1 }
        assertEquals("市总工会召开年度工作会议", (rows(follow)[0] as ServiceNews).title)
        // back on the tags after every one was unfollowed: none is left
        synchronized(LyghServer.db) { LyghServer.db.t("focusTags").clear() }
        // Resuming reloads the list, which must then be empty, not keep the row it showed.
        tagScreen.pause().resume()
        until { rows(tags).isEmpty() }
    }

    @Test
    fun feedbackSentAppearsInTheListAndItsDetailOpens() {
        val feed = open(FeedBackActivity::class.java, Intent().putExtra("title", "意见反馈").putExtra("from", "0"))
        until { rows(feed).size == 1 }
        type(feed, R.id.etContent, "食堂能否延长开放时间")
        feed.findViewById<View>(R.id.btnSubmit).performClick()
        until { rows(feed).size == 2 }
        // The feedback just sent is the first row, ahead of the seeded one.
        row(feed, 0).performClick()
        val detail = open(FeedBackDetailActivity::class.java, next(feed))
        until { text(detail, R.id.tvContent) == "食堂能否延长开放时间" }
    }

    @Test
    fun aPersonOnAUnionsListIsBound() {
        // User 2 is logged in for this test, so that person is bound, not user 1.
        App.loginUser = LoginBean(2, "13800000002")
        val join = open(TradeUnionActivity::class.java)
        type(join, R.id.etName, "王芳")
        type(join, R.id.etCard, "410303199202022345")
        join.findViewById<View>(R.id.btnNext).performClick()
        until { join.isFinishing && toastText() == "绑定成功" }
        // Binding sets ismember to "1" for user 2 on the server.
        assertEquals("1", LyghServer.db.user(2).s("ismember"))
    }

    @Test
    fun joiningAUnionSendsTheApplication() {
        // This name and ID number are on no union's list, so the page moves on to the second step,
        // with three unions to choose from.
        val join = open(TradeUnionActivity::class.java)
        type(join, R.id.etName, "赵六")
        type(join, R.id.etCard, "410305199303033456")
        join.findViewById<View>(R.id.btnNext).performClick()
        until { join.findViewById<View>(R.id.layStep2).visibility == View.VISIBLE && rows(join).size == 3 }
        type(join, R.id.etUnion, "西工")
        // The search action of the keyboard filters the unions by the text typed.
        join.findViewById<EditText>(R.id.etUnion).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { rows(join).size == 1 }
        row(join, 0).performClick()
        join.findViewById<View>(R.id.btnSubmit).performClick()
        until { join.isFinishing }
        // The application is stored once, with the union that was picked and the name typed.
        val sent = LyghServer.db.t("memberInformation").single()
        assertEquals("西工区总工会", sent.s("unionName"))
        assertEquals("赵六", sent.s("name"))
    }

    @Test
    fun logoutClearsTheUserAndLoggingInAgainKeepsTheirPoints() {
        val setting = open(SettingActivity::class.java)
        setting.findViewById<View>(R.id.btnLogout).performClick()
        until { setting.isFinishing }
        // Logout empties the stored token and leaves a user with id 0.
        assertEquals("", SPUtils.getInstance().getString("user_token"))
        assertEquals(0, App.loginUser.id)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.toMine()
        // The Mine page then asks the user to log in.
        until { main.findViewById<TextView>(R.id.tvLogin).text.toString() == "请登录" }

        LoginModel.requestCode("13800000001").subscribe()
        // The code is read back from the server after it was issued.
        until { LyghServer.issuedCode("13800000001") != null }
        var user: LoginBean? = null
        LoginModel.requestLogin("13800000001", LyghServer.issuedCode("13800000001")!!).subscribe { user = it.data }
        until { user != null }
        // Logging in again by phone gives back the same user, with its 120 points.
        assertEquals(120, LyghServer.db.user(user!!.id).i("integral"))
    }

    @Test
    fun socialSecurityCardOpensTheCardPageOfTheUser() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.toMine()
        main.findViewById<View>(R.id.layServerCode).performClick()
        var page: Intent? = null
        until {
            // Started activities are read off one by one until the card page turns up, since the
            // tap may start others first.
            page = generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == PKWebActivity::class.java.name }
            page != null
        }
        val url = page!!.getStringExtra("pk_url")!!
        // The card page is served by LyghServer under h5/pkcard, with its query starting right
        // after.
        assertTrue(url, url.startsWith(LyghServer.start() + "h5/pkcard?"))
        val html = URL(url).readText()
        // The served page must carry the real name and ID number of the logged-in user.
        assertTrue(html, html.contains("李明") && html.contains("410302199001011234"))
    }
}
