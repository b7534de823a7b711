/*
 * Inflates the empty-view layout that EmptyViewUtils provides and drives it through each state,
 * checking which parts show. assertShows captures the picture-and-text state: the root is visible,
 * the spinner is gone, and the picture has the given drawable resource. It also checks the message
 * text and the tip bar's visibility. The second test checks that the text-only no-data variant,
 * which hides the picture, does not leave it hidden for later states.
 */
package org.brivivel.luoyanggonghui.utils

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.brivivel.luoyanggonghui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmptyViewUtilsTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts from a freshly
     * inflated view.
     */
    private val emptyView = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(EmptyViewUtils.getEmptyViewLayoutId(), null)

    private fun <T : View> find(id: Int): T = emptyView.findViewById<T>(id)!!

    private fun visibility(id: Int) = find<View>(id).visibility

    /**
     * tip is the expected visibility of layEmptyTip: GONE for no data, VISIBLE for the two error
     * states.
     */
    private fun assertShows(picture: Int, text: String, tip: Int) {
        val pic = find<ImageView>(R.id.iv_empty_pic)
        assertEquals(View.VISIBLE, emptyView.visibility)
        assertEquals(View.GONE, visibility(R.id.pb_empty_loading))
        assertEquals(View.VISIBLE, visibility(R.id.layEmptyPicAndText))
        assertEquals(View.VISIBLE, pic.visibility)
        // The Robolectric shadow reports which drawable resource the picture was created from.
        assertEquals(picture, shadowOf(pic.drawable).createdFromResId)
        assertEquals(text, find<TextView>(R.id.tv_empty_message).text.toString())
        assertEquals(tip, visibility(R.id.layEmptyTip))
    }

    @Test
    fun eachStateShowsItsPictureAndText() {
        // Loading shows only the spinner, with the picture and text hidden.
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_LOADING)
        assertEquals(View.VISIBLE, visibility(R.id.pb_empty_loading))
        assertEquals(View.GONE, visibility(R.id.layEmptyPicAndText))

        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_NO_DATA)
        assertShows(R.drawable.public_img_empty_no_data, "暂无数据", View.GONE)
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_ERROR_NET)
        assertShows(R.drawable.public_img_empty_error_network, "无网络，请检测网络设置后重试", View.VISIBLE)
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_ERROR_OTHER)
        assertShows(R.drawable.public_img_empty_error_other, "加载失败，请稍后重试", View.VISIBLE)

        // The hide state hides the whole root, not just its children.
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_HIDE)
        assertEquals(View.GONE, emptyView.visibility)
    }

    @Test
    fun pictureComesBackAfterTheTextOnlyNoDataState() {
        // The text-only variant shows a custom message and hides the picture.
        EmptyViewUtils.showNoDataEmpty2(emptyView, "还没有活动")
        assertEquals(View.GONE, visibility(R.id.iv_empty_pic))
        assertEquals("还没有活动", find<TextView>(R.id.tv_empty_message).text.toString())

        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_ERROR_NET)
        assertShows(R.drawable.public_img_empty_error_network, "无网络，请检测网络设置后重试", View.VISIBLE)
        // Running the text-only variant again right before a normal no-data refresh proves the
        // refresh restores both the picture and the default text.
        EmptyViewUtils.showNoDataEmpty2(emptyView, "还没有活动")
        EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_NO_DATA)
        assertShows(R.drawable.public_img_empty_no_data, "暂无数据", View.GONE)
    }
}
