/*
 * Drives the service-group, worker-activity, culture-site and outsourcing-inquiry screens with
 * Robolectric and checks what they show and what they change in LyghServer.db. open starts a
 * screen with a single Int extra. rows, text and tap read the screen's list and views and click a
 * row. Tests that change the db do it under its lock, and inquiriesPageAndOpenTheirParts takes its
 * added rows out again in a finally block.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import server.LyghServer
import server.put

/**
 * The service groups, worker activities, culture sites and outsourcing inquiries, against the
 * server stand-in.
 */
class ServiceTest : PresenterTest() {

    /**
     * Each screen gets exactly one Int extra: by default "id" = 0, or another key and value such
     * as "inquiryID".
     */
    private fun <T : Activity> open(cls: Class<T>, key: String = "id", id: Int = 0): T =
        Robolectric.buildActivity(cls, Intent(getApplication(), cls).putExtra(key, id)).setup().get()

    /**
     * The adapter is cast to BaseQuickAdapter directly, and its data list is returned.
     */
    private fun Activity.rows() = (findViewById<RecyclerView>(R.id.mRecyclerView)!!.adapter as BaseQuickAdapter<*, *>).data

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Waits for row [i], taps it and returns the started screen's intent. */
    private fun Activity.tap(i: Int): Intent {
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)!!
        until {
            list.scrollToPosition(i)
            rows().size > i && list.findViewHolderForAdapterPosition(i) != null
        }
        list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        // The intent is read from this activity's shadow and taken off its record.
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun serviceGroupsListAndOpen() {
        val act = open(ServiceActivity::class.java)
        // The server lists three service groups.
        until { act.rows().size == 3 }
        val news = Robolectric.buildActivity(ServiceNewsActivity::class.java, act.tap(1)).setup().get()
        // Row 1's group opens with two tabs.
        assertEquals(2, news.findViewById<QMUITabSegment>(R.id.tabSegment)!!.tabCount)
    }

    @Test
    fun signUpThenCancel() {
        val act = open(ZhiGongActiveDetailActivity::class.java, id = 2)
        until { act.text(R.id.tvTitle) == "职工书画展" }
        act.findViewById<TextView>(R.id.btnSign)!!.performClick()
        until { toastText() == "报名成功" }
        // The db is read under its own lock, the same lock the tests hold when they write to it.
        assertEquals(true, synchronized(LyghServer.db) { LyghServer.db.marked("sign:1:2") })
        act.findViewById<TextView>(R.id.btnCancel)!!.performClick()
        until { toastText() == "已取消报名" }
        // After cancelling, the sign-up mark is gone from the db.
        assertEquals(false, synchronized(LyghServer.db) { LyghServer.db.marked("sign:1:2") })
    }

    @Test
    fun cultureSiteShows() {
        val act = open(ZhiGongWenHuaDetailActivity::class.java, id = 1)
        until { act.text(R.id.tvTitle) == "职工文化广场" }
        assertEquals("西工区王城大道", act.text(R.id.tvSubTitle))
    }

    @Test
    fun inquiriesPageAndOpenTheirParts() {
        // Ten extra inquiries with ids 2001 to 2010.
        val added = (1..10).map { JsonObject().put("inquiryID", 2000 + it).put("title", "询价$it") }
        synchronized(LyghServer.db) { LyghServer.db.t("waixie").addAll(added) }
        try {
            val act = open(WaiXieActivity::class.java)
            until { act.rows().size == 10 }
            act.findViewById<RecyclerView>(R.id.mRecyclerView)!!.scrollToPosition(10)
            // The first page holds 10 rows. Scrolling to row 10 loads the rest, and 12 means the
            // table already held 2 inquiries besides the 10 added.
            until { act.rows().size == 12 }
            val intent = act.tap(0)
            // Row 0 is an inquiry that was in the table before, not one of the added ones.
            assertEquals(1001, intent.getIntExtra("inquiryID", 0))
            val detail = Robolectric.buildActivity(WaiXieDetailActivity::class.java, intent).setup().get()
            val parts = detail.findViewById<RecyclerView>(R.id.mRecyclerView)!!
            // Waits for the single part row to be both loaded and laid out before its holder is
            // read.
            until { detail.rows().size == 1 && parts.findViewHolderForAdapterPosition(0) != null }
            assertEquals("轴承座", parts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvNumber)!!.text)
        } finally {
            // The added rows are removed even when an assertion fails, so later tests see the
            // table as it was.
            synchronized(LyghServer.db) { LyghServer.db.t("waixie").removeAll(added) }
        }
    }

    @Test
    fun inquiryFailureShowsTheMessage() {
        // Inquiry 9999 is not in the table, and the detail screen shows the server's message as a
        // toast.
        open(WaiXieDetailActivity::class.java, "inquiryID", 9999)
        until { toastText() == "询价不存在" }
    }
}
