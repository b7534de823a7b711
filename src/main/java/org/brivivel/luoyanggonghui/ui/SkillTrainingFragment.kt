/*
 * Builds the skill-training page inside a QMUI continuous nested-scroll coordinator. The top area
 * is an inflated header that links to QuestionActivity and holds a grid of tags. The tags come
 * from requestTags, capped at 11, followed by a "查看更多" entry. The bottom area is a RecyclerView of
 * members from requestScore, built only when that request succeeds. The two requests run
 * independently, so either area can fill in first. A tag click saves the tag list and a start
 * index in App's shared args, then opens SkillTrainingTagsActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomAreaBehavior
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedBottomRecyclerView
import kotlinx.android.synthetic.main.fragment_skill_traing.*
import kotlinx.android.synthetic.main.fragment_skill_traing_top.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Member
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.Tag
import org.brivivel.luoyanggonghui.net.SkillModel
import org.brivivel.luoyanggonghui.ui.adapter.SkillTrainingAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * 学习之窗-技能培训
 *
 */

class SkillTrainingFragment : BaseFragment(), View.OnClickListener {
    lateinit var mRecyclerView: RecyclerView
    lateinit var skillTrainingTagAdapter: SkillTrainingAdapter
    /**
     * Filled only by fetchTags. The last entry is always the locally built "查看更多" tag, and onClick
     * relies on this.
     */
    private val tags = mutableListOf<Tag>()
    private val matchParent = CoordinatorLayout.LayoutParams.MATCH_PARENT

    override fun getContextViewId(): Int = R.layout.fragment_skill_traing

    /**
     * 将标签动态加入到QMUIFloatLayout容器中
     */
    private fun addItemToFloatLayout() {
      // Clearing first means a rebuild replaces the tag views instead of adding copies of them.
      layTags.removeAllViews()
        tags.forEach { tag ->
            val textView = TextView(act)
            // Each tag view has a fixed size of 100 by 34 dp, whatever the length of its text.
            val layoutParams = ViewGroup.LayoutParams(
                QMUIDisplayHelper.dp2px(act, 100),
                QMUIDisplayHelper.dp2px(act, 34)
            )
            if(tag.classifyName.equals("查看更多")){
                textView.setOnClickListener(this)
                textView.setBackgroundResource(R.drawable.public_bg_stock_gray_corners_15)
            } else {
                textView.setBackgroundResource(R.drawable.public_bg_bottom_f2f2f4)
            }
            // Every tag view, the "查看更多" one included, sends its clicks to onClick.
            textView.setOnClickListener(this)
            textView.text =tag.classifyName
            // The Tag object is stored on the view so that onClick can read it back through v.tag.
            textView.setTag(tag)
            textView.maxLines = 1
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(resources.getColor(R.color.public_color_3E3E3E))

            layTags.addView(textView, layoutParams)
        }
    }

    override fun mInit(savedInstanceState: Bundle?) {
        // The header is attached at once. The tag grid and the bottom list are filled later, when
        // their requests return.
        initTopView()
        fetchTags()
        getScore()
    }

    fun getTags() = tags

    private fun getScore() {
        SkillModel.requestScore().subscribe(object : ErrorHandleSubscriber<Response<MutableList<Member>>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                ToastUtils.showShort("网络请求失败，请稍后重试")
            }
            override fun onNext(response: Response<MutableList<Member>>) {
                // Only a Constant.OK response builds the bottom list. Otherwise the server message
                // is shown and the bottom area stays empty.
                if (response.code == Constant.OK) {
                    initBottomView(response.data)
                } else {
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    fun getMatchParent() = matchParent

    override fun onClick(v: View) {
        // Dropping the last entry removes the "查看更多" item. For example, 11 fetched tags plus that
        // entry make 12, and 11 are passed on.
        App.putArgs("tags", tags.take(tags.size - 1))
        var tag = v.tag as Tag

        // "查看更多" opens the tag screen at index 0. Any other tag opens at its own index, which is
        // the same in the trimmed list because the extra entry is last. For example, the third tag
        // gives 2.
        if(tag.classifyName.equals("查看更多")){
            App.putArgs("tagIndex", 0)
        }else {
            App.putArgs("tagIndex", tags.indexOf(tag))
        }

        // The args are put before the activity starts, so they are in place when it reads them.
        act.startNewActivity(SkillTrainingTagsActivity::class.java)
    }

    /**
     * 切换delegate回到界面时
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // The host activity must be a StudyActivity, or these casts throw.
        if (this.isSupportVisible) {
            (act as StudyActivity).topbar?.setTitle("学习之窗")
            (act as StudyActivity).topbar?.removeAllRightViews();
        }

    }

    /**
     * 获取技能培训标签列表
     */
    private fun fetchTags() {
        // The loading indicator shown here is dismissed on both the success path and the error
        // path.
        show()
        SkillModel.requestTags().subscribe(object : ErrorHandleSubscriber<Response<MutableList<Tag>>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                dismiss()
            }

            override fun onNext(response: Response<MutableList<Tag>>) {
                dismiss()
                if (response.code == Constant.OK) {
                    // Adds at most 11 server tags, then appends the extra entry, so the grid shows
                    // no more than 12 items.
                    tags.addAll(response.data.take(11))
                    var tag = Tag();
                    tag.classifyName = "查看更多"
                    tags.add(tag)
                    addItemToFloatLayout()
                } else {
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    /**
     * 初始化顶部布局
     */
    private fun initTopView() {
        // The header is inflated with no parent. Its layout params are supplied when it is set as
        // the coordinator's top area.
        val topView = layoutInflater.inflate(R.layout.fragment_skill_traing_top, null, false)
        topView.findViewById<TextView>(R.id.tvToSkill).setOnClickListener {
            act.startNewActivity(QuestionActivity::class.java)
        }

        val layoutParams = CoordinatorLayout.LayoutParams(matchParent, CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        coordinator.setTopAreaView(topView, layoutParams)
        coordinator.setDraggableScrollBarEnabled(true)
    }

    /**
     * 初始化底部布局
     */
    private fun initBottomView(members: MutableList<Member>) {
        skillTrainingTagAdapter = SkillTrainingAdapter(members, R.layout.adapter_skill_training_item)

        // The list is created in code and given QMUIContinuousNestedBottomAreaBehavior. This lets
        // it keep scrolling on from the header as one continuous scroll.
        mRecyclerView = QMUIContinuousNestedBottomRecyclerView(act)
        val bottomAreaLayoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
        bottomAreaLayoutParams.behavior = QMUIContinuousNestedBottomAreaBehavior()

        coordinator.setBottomAreaView(mRecyclerView, bottomAreaLayoutParams)

        mRecyclerView.layoutManager = object : LinearLayoutManager(act) {
            // Item views that have no layout params of their own get full width and content
            // height.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }
        }

        mRecyclerView.adapter = skillTrainingTagAdapter
    }

    companion object {
        fun newInstance(args: Bundle?) = SkillTrainingFragment().apply { arguments = args }
    }
}
