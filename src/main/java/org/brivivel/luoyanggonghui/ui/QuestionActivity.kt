/*
 * Loads a page of ten questions for the chosen profession and builds a fresh QuestionPageAdapter
 * for each page. It then wires the next button to a QuestionClickListener that holds that page.
 * handleClick disables the button and posts every answered question of the current adapter with
 * the user's id. It then calls loadPage for the following page without waiting for those posts to
 * finish. adapter is lateinit and is set only after the first successful reply, so handleClick
 * must not run before a page has loaded.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_question.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Question
import org.brivivel.luoyanggonghui.model.QuestionPage
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.SkillModel
import org.brivivel.luoyanggonghui.ui.adapter.QuestionPageAdapter

/**
 * 技能答题: the questions of one profession ("profession", all when absent), a page at a time.
 * The next-page button submits the page's answered questions first.
 */
class QuestionActivity : BaseActivity() {
    /**
     * Passed unchanged to requestQuestions, and stays "" when the extra is missing.
     */
    private var profession = ""
    lateinit var adapter: QuestionPageAdapter

    override fun getContextViewId(): Int = R.layout.activity_question

    override fun mInit(savedInstanceState: Bundle?) {
        TopBarHelper(topbar!!).bgWhite().setTitle("技能答题", R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        profession = intent.getStringExtra("profession") ?: ""
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        loadPage(1)
    }

    /**
     * page counts from 1. Each successful call replaces the adapter and the list instead of
     * appending, so only one page is on screen at a time.
     */
    fun loadPage(page: Int) {
        show()
        SkillModel.requestQuestions(page, 10, App.loginUser.id, profession)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<Question>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }

                override fun onNext(response: Response<CommonList<Question>>) {
                    dismiss()
                    // A non-OK code keeps the previous page, adapter and button as they were and
                    // only shows the server's message.
                    if (response.code != Constant.OK) {
                        ToastUtils.showShort(response.message)
                        return
                    }
                    val qs = response.data.rows
                    adapter = QuestionPageAdapter(qs, R.layout.fragment_question_item)
                    adapter.bindToRecyclerView(mRecyclerView)
                    tvPageTitle.text = "第${page}页"
                    tvPageContent.text = if (qs.isEmpty()) "没有更多题目了" else "共${response.data.total}题"
                    // With no rows the button stays off, so paging stops at the first empty page;
                    // for example, a profession with 30 questions stops on page 4.
                    btnNext.isEnabled = qs.isNotEmpty()
                    // A new listener is set for each page so that it carries this page's number
                    // and questions.
                    btnNext.setOnClickListener(
                        QuestionClickListener(QuestionPage(page, qs), this@QuestionActivity, btnNext, tvPageTitle, tvPageContent, layFooter)
                    )
                }
            })
    }

    companion object {
        @JvmStatic
        fun handleClick(
            page: QuestionPage,
            activity: QuestionActivity,
            button: Button,
            titleView: TextView,
            contentView: TextView,
            rootView: View,
            clicked: View
        ) {
            // Turned off at once so a second tap cannot submit the same answers twice. Only a
            // successful loadPage with rows turns it back on; it stays off if that request fails.
            button.isEnabled = false
            val answered = activity.adapter.hasAnswer
            contentView.text = "已答 ${answered.size} 题"
            // Each answer is posted on its own, and a non-OK reply only shows a toast; it does not
            // stop the other posts or the page change.
            answered.forEach { question ->
                question.userId = App.loginUser.id
                SkillModel.requestUpdateQuestion(question)
                    .subscribe(object : ErrorHandleSubscriber<Response<JsonObject>>(App.rxErrorHandler) {
                        override fun onNext(response: Response<JsonObject>) {
                            if (response.code != Constant.OK) {
                                ToastUtils.showShort(response.message)
                            }
                        }
                    })
            }
            // Runs right after the posts are started, not after they complete.
            activity.loadPage(page.page + 1)
        }
    }
}
