/*
 * Lays out one fixed-size text button per profession tag in layTags and opens QuestionActivity for
 * the tapped one. It first draws the tags handed over through App.popArgs, then asks the server
 * for the full list and redraws with it. Each TextView carries its Tag in view.tag, which onClick
 * reads back.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.activity_skill_training_tags.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.Tag
import org.brivivel.luoyanggonghui.net.SkillModel

/**
 * Every profession: the tags SkillTrainingFragment passed ("tags", with "tagIndex" marked), then
 * the full list from the server. A tag opens its questions.
 */
class SkillTrainingTagsActivity : BaseActivity(), View.OnClickListener {
    /**
     * Empty until popArgs or the server fills it, and showTags draws nothing for an empty list.
     */
    private var tags = listOf<Tag>()
    private var tagIndex = 0

    override fun getContextViewId(): Int = R.layout.activity_skill_training_tags

    override fun mInit(savedInstanceState: Bundle?) {
        TopBarHelper(topbar!!).bgWhite().setTitle("技能培训", R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        // Falls back to the given empty list when nothing was put, so opening this screen directly
        // shows no tags until the server replies.
        tags = App.popArgs("tags", listOf<Tag>())
        // The index refers to a position, not a tag. After the server list arrives, the same
        // position is highlighted, even if it now holds another tag.
        tagIndex = App.popArgs("tagIndex", 0)
        showTags()
        SkillModel.requestTags().subscribe(object : ErrorHandleSubscriber<Response<MutableList<Tag>>>(App.rxErrorHandler) {
            override fun onNext(response: Response<MutableList<Tag>>) {
                if (response.code == Constant.OK) {
                    tags = response.data
                    showTags()
                } else {
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    private fun showTags() {
        // Clearing first keeps the second call from adding the server tags after the passed ones.
        layTags.removeAllViews()
        tags.forEachIndexed { i, tag ->
            val textView = TextView(this)
            textView.text = tag.classifyName
            textView.tag = tag
            textView.maxLines = 1
            textView.gravity = Gravity.CENTER
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setBackgroundResource(R.drawable.public_bg_bottom_f2f2f4)
            // Only the tag at tagIndex gets the primary color; for example, tagIndex 2 colors the
            // third tag.
            textView.setTextColor(ContextCompat.getColor(this, if (i == tagIndex) R.color.colorPrimary else R.color.public_color_3E3E3E))
            textView.setOnClickListener(this)
            // Each tag is 100 by 34 dp, converted to pixels for this screen's density.
            layTags.addView(textView, ViewGroup.LayoutParams(QMUIDisplayHelper.dp2px(this, 100), QMUIDisplayHelper.dp2px(this, 34)))
        }
    }

    override fun onClick(v: View) {
        // The tag's classifyName becomes the profession filter in QuestionActivity.
        startNewActivity(Intent(this, QuestionActivity::class.java).putExtra("profession", (v.tag as Tag).classifyName))
    }
}
