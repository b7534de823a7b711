/*
 * Runs the volunteer team and model worker screens through Robolectric as user 1, from posting a
 * team activity through its reading, liking and commenting, to the captain's approval of a join
 * request and the joined honours in the directory. Results are checked both on the screens and in
 * LyghServer.db, which is always read under its own lock.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.model.LoginBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.LyghServer
import server.i
import server.s
import java.io.File

/**
 * The volunteer team and model worker screens against the server stand-in, as the seeded captain
 * (user 1, captain of team 1). Each test starts from a fresh seed.
 */
class LaoMoTest : PresenterTest() {

    @Before
    fun login() {
        // User 1 with a nickname, so comments and posts made here are by that user.
        App.loginUser = LoginBean(1, "13800000001", "洛工小李")
        SPUtils.getInstance().put("user_token", "1")
    }

    /**
     * Builds an activity through its whole setup, optionally with the intent that another screen
     * started.
     */
    private fun <T : BaseActivity> open(cls: Class<T>, intent: Intent = Intent()): T = Robolectric.buildActivity(cls, intent).setup().get()

    private fun rows(a: BaseActivity, id: Int = R.id.mRecyclerView) = (a.findViewById<RecyclerView>(id).adapter as BaseQuickAdapter<*, *>).data

    /**
     * Waits for the row's view to be bound, since clicking needs a view holder.
     */
    private fun row(a: BaseActivity, position: Int, id: Int = R.id.mRecyclerView): View {
        val list = a.findViewById<RecyclerView>(id)
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Reads an activity row under the db's lock, so counts written by the server are seen after
     * each tap.
     */
    private fun active(id: Int) = synchronized(LyghServer.db) { LyghServer.db.find("laomoActives", id) }

    @Test
    fun captainPostsAnActivityThatIsReadLikedAndCommented() {
        val create = open(LaoMoActiveCreateActivity::class.java)
        // The private field group is read by reflection; the form is filled only after it is set,
        // that is, after the captain's team has loaded.
        until { create.javaClass.getDeclaredField("group").apply { isAccessible = true }.get(create) != null }
        create.findViewById<EditText>(R.id.etTitle).setText("义务植树")
        create.findViewById<EditText>(R.id.etContent).setText("劳模带队植树。")
        val image = File.createTempFile("tree", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        @Suppress("UNCHECKED_CAST")
        (rows(create, R.id.rvImages) as MutableList<String>).add(0, image.path)
        create.findViewById<View>(R.id.btnSubmit).performClick()
        until { create.isFinishing }
        // The post that was just made is the last row of the table.
        val posted = synchronized(LyghServer.db) { LyghServer.db.t("laomoActives").last() }
        assertEquals(1, posted.i("groupId"))
        // A stored path under /files/ shows that the image was uploaded before the post was saved.
        assertTrue(posted.s("images").contains("/files/"))

        val list = open(LaoMoActiveListActivity::class.java)
        until { (rows(list).firstOrNull() as? LaoMoZhiYuanDuiActive)?.title == "义务植树" }
        row(list, 0).performClick()
        val detail = open(LaoMoActiveDetailActivity::class.java, shadowOf(list).nextStartedActivity)
        // Opening the detail counts one read on the server.
        until { active(posted.i("id")).i("readCount") == 1 && detail.findViewById<TextView>(R.id.tvTitle).text == "义务植树" }
        detail.findViewById<View>(R.id.ivLike).performClick()
        // A first tap likes the post, which is seen both in the db and on the screen.
        until { active(posted.i("id")).i("likeCount") == 1 }
        assertEquals("1", text(detail.window.decorView, R.id.tvLickNum))
        detail.findViewById<View>(R.id.ivLike).performClick()
        // A second tap takes the like back.
        until { active(posted.i("id")).i("likeCount") == 0 }
        detail.findViewById<EditText>(R.id.etComment).setText("支持！")
        detail.findViewById<View>(R.id.btnSend).performClick()
        until { rows(detail).any { (it as LaoMoComment).content == "支持！" } }
    }

    @Test
    fun myTeamListsItsActivitiesAndApprovesARequest() {
        val teams = open(LaoMoZhiYuanDuiActivity::class.java)
        // The team list is read as user 1, captain of team 1.
        until { rows(teams).size == 2 }
        row(teams, 0).performClick()
        val team = open(LaoMoZhiYuanDuiDetailActivity::class.java, shadowOf(teams).nextStartedActivity)
        until { text(team.window.decorView, R.id.tvTitle) == "河洛志愿服务队" }
        // My team is reached through the 更多 menu of the team list.
        menuEntry(teams, R.string.home_more, R.string.laomo_mine).performClick()
        val mine = open(LaoMoZhiYuanDuiMineActivity::class.java, shadowOf(teams).nextStartedActivity)
        // The page holds two activities and one join request waiting for approval.
        until { rows(mine).size == 2 && rows(mine, R.id.rvShenPi).size == 1 }
        row(mine, 0, R.id.rvShenPi).findViewById<View>(R.id.btnPass).performClick()
        until { rows(mine, R.id.rvShenPi).isEmpty() }
        // Passing the request sets its audit field to "1" on the server and removes it from the
        // list.
        assertEquals("1", synchronized(LyghServer.db) { LyghServer.db.find("registers", 1).s("audit") })
    }

    @Test
    fun directoryJoinsEachWorkersHonours() {
        val a = open(LaoMoActivity::class.java)
        until { rows(a).size == 2 }
        // Each worker's honours are joined with "，" into one line in the directory.
        assertEquals("省级劳模，国级五一劳动奖章", text(row(a, 0), R.id.tv_worktitle))
        assertEquals("河洛工匠，市级劳模", text(row(a, 1), R.id.tv_worktitle))
    }
}
