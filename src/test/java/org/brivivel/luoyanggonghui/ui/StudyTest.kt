/*
 * Exercises StudyActivity's two tabs, skill training and the bookstore, starting each run the way
 * the home screen opens it and then following taps into the screens they start. study builds the
 * entry screen on a tab index. next checks the class of the last started intent and turns it into
 * a running activity. rows reads an adapter's item count, giving 0 while no adapter is set. The
 * training test ends with the chosen answers written to LyghServer.db. The bookstore test covers
 * the groups, the list, the detail screen and search, including an empty result.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ServiceModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.LyghServer
import server.i
import server.s

class StudyTest : PresenterTest() {

    /** StudyActivity as HomeFragment opens it for the study group, on tab [index]. */
    private fun study(index: Int): StudyActivity {
        // Two modules give two tabs; the index extra picks which tab is shown first.
        val group = ServiceGroup(1, "职工学习", mutableListOf(ServiceModule(1, "技能培训", null, 1), ServiceModule(2, "职工书屋", null, 1)))
        val intent = Intent().putExtra("item", group).putExtra("index", index)
        return Robolectric.buildActivity(StudyActivity::class.java, intent).setup().get().also {
            assertEquals(2, it.findViewById<QMUITabSegment>(R.id.tabSegment)!!.tabCount)
        }
    }

    /** The screen [from] started last, opened. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        // nextStartedActivity removes the intent it returns, so each started screen can be opened
        // only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * The ?: 0 lets a polling check run before any adapter is attached.
     */
    private fun rows(list: RecyclerView) = list.adapter?.itemCount ?: 0

    @Test
    fun trainingTagQuestionsAndSubmit() {
        val act = study(0)
        val training = act.fragments[0] as SkillTrainingFragment
        val layTags = training.view!!.findViewById<ViewGroup>(R.id.layTags)!!
        // Reading skillTrainingTagAdapter can throw before the fragment sets it up; runCatching
        // turns that into false so the wait keeps going.
        until { layTags.childCount == 4 && runCatching { training.skillTrainingTagAdapter.itemCount >= 2 }.getOrDefault(false) }
        assertEquals("学习之窗", act.topbar!!.titleView!!.text.toString())

        layTags.getChildAt(0).performClick()
        val tags = next(act, SkillTrainingTagsActivity::class.java)
        val all = tags.findViewById<ViewGroup>(R.id.layTags)!!
        until { all.childCount == 3 }
        all.getChildAt(0).performClick()
        val questions = next(tags, QuestionActivity::class.java)
        val list = questions.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // Both the item count and the laid-out children are awaited, because tap reads child
        // views.
        until { rows(list) == 2 && list.childCount == 2 }

        // single choice C changed to A; multiple choice A and B: both reach the server with their final choices
        fun tap(row: Int, option: Int) = list.getChildAt(row).findViewById<ViewGroup>(R.id.layAnswer)!!.getChildAt(option).performClick()
        // Options count from 0, so index 2 is C and index 0 is A.
        tap(0, 2); tap(0, 0); tap(1, 0); tap(1, 1)
        questions.findViewById<TextView>(R.id.btnNext)!!.performClick()
        // The read holds the lock on LyghServer.db, as the answers may be written from another
        // thread while this check runs.
        until { synchronized(LyghServer.db) { LyghServer.db.t("answers").map { it.i("questionId") to it.s("answer") }.toSet() == setOf(1 to "A", 2 to "A,B") } }
        // After a submit the question list empties.
        until { rows(list) == 0 }
    }

    @Test
    fun bookstoreGroupsListDetailAndSearch() {
        val act = study(1)
        val store = act.fragments[1].view!!
        val group1 = store.findViewById<ViewGroup>(R.id.layGroup1)!!
        // Group 1 must show two books and group 2 one before anything is tapped.
        until { group1.childCount == 2 && store.findViewById<ViewGroup>(R.id.layGroup2)!!.childCount == 1 }
        assertEquals("职工书屋", act.topbar!!.titleView!!.text.toString())

        store.findViewById<TextView>(R.id.ivShowAll1)!!.performClick()
        val listAct = next(act, BookStoreListActivity::class.java)
        val list = listAct.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // The wait is on position 1's title, which needs at least two bound rows.
        until { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.tvPlaceStudy)?.text == "职工之家书屋" }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = next(listAct, BookStoreDetailActivity::class.java)
        until { detail.findViewById<TextView>(R.id.tvContent)!!.text == "讲述一线工匠精益求精的故事。" }

        // A book row inside a group opens the detail screen directly, without the list.
        group1.getChildAt(1).performClick()
        assertEquals("职工之家书屋", next(act, BookStoreDetailActivity::class.java).findViewById<TextView>(R.id.tvPlaceStudy)!!.text)

        val search = Robolectric.buildActivity(BookStoreSearchActivity::class.java).setup().get()
        val found = search.findViewById<RecyclerView>(R.id.mRecyclerView)!!
        // With no keyword typed, the search screen lists both books.
        until { rows(found) == 2 }
        val edit = search.findViewById<EditText>(R.id.search_edit)!!
        edit.setText("劳动法")
        // Sends the keyboard's search action, which is what starts a search here.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        until { found.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text == "劳动法读本" && rows(found) == 1 }
        edit.setText("没有这本书")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // With no match, the empty view takes position 0, so its message is read through that
        // holder.
        until { found.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_empty_message)?.text == "暂无数据" }
    }
}
