/*
 * Drives the innovation-studio screens end to end under Robolectric, checking which screen each
 * tap starts and what rows end up in LyghServer.db. The helpers chain together: opens clicks a
 * view and returns the Intent it started, and the tests pass that Intent to
 * Robolectric.buildActivity to bring up the next screen. pick feeds one image through the picker's
 * result listener, and type fills EditTexts. The first test runs create, review, rejection and
 * resubmission for user 2. The second browses studios and projects as user 1 and declares a new
 * project. Both set App.loginUser before building the list activity.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.PresenterTest
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.ui.adapter.SelectImgAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.LyghServer
import server.i
import server.put
import server.s
import java.io.File
import java.time.Duration

/** Innovation studios against the server stand-in: creating one, browsing them, declaring a project. */
class StudioTest : PresenterTest() {

    /**
     * Read on every access rather than captured once, so it always returns the application of the
     * test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so every test starts with a user_token entry in the default SPUtils
     * store.
     */
    @Before
    fun start() {
        SPUtils.getInstance().put("user_token", "1")
    }

    /** The next screen [click] starts. */
    private fun opens(click: View): Intent {
        // Clearing first means the peek below can only see a start caused by this click, not one
        // left over from an earlier step.
        shadowOf(app).clearNextStartedActivities()
        click.performClick()
        // The start can follow asynchronous work such as a server reply, so the check is repeated
        // through until rather than made once right after the click.
        until { shadowOf(app).peekNextStartedActivity() != null }
        // Reading nextStartedActivity removes the intent from the recorded starts, so each start
        // is handed out once.
        return shadowOf(app).nextStartedActivity
    }

    /**
     * Most screens here keep their list under mRecyclerView, hence the default id.
     */
    private fun rows(act: BaseActivity, id: Int = R.id.mRecyclerView) = act.findViewById<RecyclerView>(id)

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps the add tile, then hands the adapter a picked file the way the picker's result does. */
    private fun pick(act: BaseActivity): ByteArray {
        // Each tap makes a new picker config; the picker drops taps within 600 ms of its last one.
        do {
            // Moving the main looper clock a full second before each tap puts every tap well past
            // the 600 ms window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // While no image is picked, the first child of rvImages is the add tile.
            rows(act, R.id.rvImages).getChildAt(0).performClick()
        } while (SelectorProviders.getInstance().selectorConfig.onResultCallListener == null)
        // The test only compares bytes, so three arbitrary bytes are enough and the file need not
        // be a real PNG.
        val file = File(app.cacheDir, "pic.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        // Only realPath is set on the LocalMedia, so the code handling the result has just that
        // path to go on.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { realPath = file.path }))
        // Returns once the adapter holds exactly the one picked image; the returned bytes let the
        // caller compare them with what was uploaded.
        until { (rows(act, R.id.rvImages).adapter as SelectImgAdapter).imageList.size == 1 }
        return file.readBytes()
    }

    /** ToastUtils shows its text in a view of its own. */
    private fun toast(text: String) = until { toastText() == text }

    /**
     * Each pair is a view id and the text to put in that EditText.
     */
    private fun type(act: BaseActivity, vararg fields: Pair<Int, String>) =
        fields.forEach { act.findViewById<EditText>(it.first).setText(it.second) }

    @Test
    fun createAStudioWithAnImageThenItIsUnderReview() {
        // User id 2 is the value the studios lookup below filters on.
        App.loginUser = LoginBean(id = 2, phone = "13800000002")
        val list = Robolectric.buildActivity(ChuangXinGongZuoShiActivity::class.java).setup().get()
        // This user has no studio yet, so the mine entry leads to the create form.
        val toCreate = opens(list.findViewById(R.string.studio_mine))
        assertEquals(ChuangXinCreateUpdateActivity::class.java.name, toCreate.component!!.className)

        val act = Robolectric.buildActivity(ChuangXinCreateUpdateActivity::class.java, toCreate).setup().get()
        // Submitting with every field empty must give the name toast; once the fields are filled,
        // the next submit gives the image toast, so the name is checked before the image.
        act.findViewById<View>(R.id.btnSubmit).performClick()
        toast("请输入工作室名称")
        type(act, R.id.etName to "王强焊接创新工作室", R.id.etIndustry to "机械", R.id.etDetail to "焊接工艺改进。")
        act.findViewById<View>(R.id.btnSubmit).performClick()
        toast("请选择图片")
        val bytes = pick(act)

        // A successful submit both starts the result screen and finishes the form.
        val result = opens(act.findViewById(R.id.btnSubmit))
        assertTrue(act.isFinishing)
        // single throws if user 2 has zero studios or several, so this also proves exactly one was
        // created.
        val studio = LyghServer.db.t("studios").single { it.i("userId") == 2 }
        assertEquals(act.url, studio.s("img"))
        // The part of act.url after "/files/" is the key under which db.files holds the uploaded
        // bytes.
        assertTrue(bytes.contentEquals(LyghServer.db.files[act.url.substringAfter("/files/")]))
        // An audit of "0" is the state that the result screen shows as under review.
        assertEquals("王强焊接创新工作室|机械|焊接工艺改进。|0",
            listOf("studioName", "belongIndusty", "detail", "audit").joinToString("|") { studio.s(it) })
        val shown = Robolectric.buildActivity(ChuangXinCreateResultActivity::class.java, result).setup().get()
        assertEquals("您的申请已提交，正在审核中", shown.findViewById<TextView>(R.id.tv1).text.toString())

        // Once the studio exists, the same entry opens the result screen, with audit as an extra,
        // instead of the form.
        val mine = opens(list.findViewById(R.string.studio_mine))
        assertEquals(ChuangXinCreateResultActivity::class.java.name, mine.component!!.className)
        assertEquals(0, mine.getIntExtra("audit", -1))

        // Writing the row directly sets the rejected state and reason that the next open reads.
        studio.put("audit", "2").put("unauditReason", "材料不全")
        val rejected = Robolectric.buildActivity(ChuangXinCreateResultActivity::class.java,
            opens(list.findViewById(R.string.studio_mine))).setup().get()
        assertEquals("材料不全", text(rejected.window.decorView, R.id.tv2))
        val again = opens(rejected.findViewById(R.id.btnInput))
        // from=1 marks this form start as coming from the rejected result screen.
        assertEquals(1, again.getIntExtra("from", 0))
        val edit = Robolectric.buildActivity(ChuangXinCreateUpdateActivity::class.java, again).setup().get()
        type(edit, R.id.etName to "王强焊接工作室", R.id.etIndustry to "机械", R.id.etDetail to "焊接工艺改进。")
        pick(edit)
        opens(edit.findViewById(R.id.btnSubmit))
        // The resubmission changes the same row: the name and image are replaced and audit goes
        // back to 0.
        assertEquals("王强焊接工作室|0|${edit.url}", listOf("studioName", "audit", "img").joinToString("|") { studio.s(it) })
    }

    @Test
    fun studiosTheirProjectsAndADeclaredProject() {
        // User 1 has a studio of its own, so below the mine entry opens a detail screen whose
        // subtitle shows the 电力 industry.
        App.loginUser = LoginBean(id = 1, phone = "13800000001")
        val list = Robolectric.buildActivity(ChuangXinGongZuoShiActivity::class.java).setup().get()
        // Both the adapter data and a laid-out first row are awaited, because the next lines read
        // child views.
        until { (rows(list).adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && rows(list).getChildAt(0) != null }
        assertEquals("李明电工创新工作室", text(rows(list).getChildAt(0), R.id.tvPlaceStudy))
        // Tapping a studio row passes that studio's id; the first row carries id 1.
        assertEquals(1, opens(rows(list).getChildAt(0)).getIntExtra("id", 0))

        val mine = opens(list.findViewById(R.string.studio_mine))
        // The mine entry opens the detail screen with mine=true rather than with an id.
        assertTrue(mine.getBooleanExtra("mine", false))
        val detail = Robolectric.buildActivity(ChuangXinGongZuoShiDetailActivity::class.java, mine).setup()
        // The same adapter object is checked again after pause and resume, so the test relies on
        // the screen keeping this adapter across a resume.
        val projects = rows(detail.get()).adapter as BaseQuickAdapter<ChuangXinGongZuoShiProject, *>
        // Projects and subtitle fill separately, so rows, first child and subtitle are all awaited
        // together.
        until { projects.data.size == 2 && rows(detail.get()).getChildAt(0) != null &&
                text(detail.get().window.decorView, R.id.tvSubTitle) == "所属行业：电力" }
        assertEquals("配电柜智能巡检装置", text(rows(detail.get()).getChildAt(0), R.id.tvPlaceStudy))

        val project = Robolectric.buildActivity(ChuangXinProjectDetailActivity::class.java,
            opens(rows(detail.get()).getChildAt(1))).setup().get()
        until { text(project.window.decorView, R.id.tvContent) == "已获实用新型专利。" }

        val declare = Robolectric.buildActivity(ChuangXinCreateProjectActivity::class.java,
            opens(detail.get().findViewById(R.string.studio_declare))).setup().get()
        type(declare, R.id.etTitle to "焊缝自动检测仪", R.id.etIntroduce to "提高检测精度。")
        pick(declare)
        // Declaring finishes the form and shows a toast without starting a screen, so the test
        // waits on isFinishing rather than using opens.
        declare.findViewById<View>(R.id.btnSubmit).performClick()
        until { declare.isFinishing }
        toast("申报成功")
        // pause then resume runs the detail screen's onResume, after which the list must show the
        // new project third, behind the two existing ones.
        detail.pause().resume()
        until { projects.data.map { it.title } == listOf("配电柜智能巡检装置", "一种防误操作开关", "焊缝自动检测仪") }
        // The new project's img must be the url its upload produced.
        assertEquals(declare.url, projects.data[2].img)
    }
}
