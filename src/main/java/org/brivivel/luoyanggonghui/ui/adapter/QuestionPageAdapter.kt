/*
 * Shows a page of quiz questions: each row has a title, a source, an analysis and option views
 * built inside a LinearLayout. convert fills the text and wires the submit button, then
 * firstInitView matches the child views to the question's answerList and draws each answer's
 * isSelect flag. Selection state lives on the Answer objects, and hasAnswer records questions
 * whose options were clicked, which decides whether submit is enabled when a row is bound again.
 * answerItemClick changes the selections and enables submit on the first click.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.Answer
import org.brivivel.luoyanggonghui.model.Question

class QuestionPageAdapter (data : MutableList<Question>,layoutRes : Int) : BaseQuickAdapter<Question, BaseViewHolder>(layoutRes,data) {
    /**
     * Holds the row being bound; each option's click keeps its own row.
     */
    lateinit var holder: BaseViewHolder

    /**
     * A question is added once, on the first click while its submit button is disabled. contains
     * relies on Question equality.
     */
    var hasAnswer = mutableListOf<Question>()

    override fun convert(holder: BaseViewHolder, item: Question) {
        this.holder = holder
        holder.setText(R.id.tvQuestion,item.title)
        // A null or empty source shows the placeholder text.
        if(TextUtils.isEmpty(item.source)){
            holder.setText(R.id.tvSource,"试题来源：暂无")
        } else {
            holder.setText(R.id.tvSource,"试题来源：${item.source}")
        }
        holder.setText(R.id.tvRightAnswer,item.analysis)
        holder.setOnClickListener(R.id.btnSubmit) {
            holder.setGone(R.id.layAnswerTitle,true)
            holder.setGone(R.id.tvRightAnswer,true)
        }

        //适配选项
        val answerLayout = holder.getView<LinearLayout>(R.id.layAnswer)
        firstInitView(item, answerLayout)

    }
    private fun firstInitView(item: Question,layout : LinearLayout){
        // Option views are inflated anew whenever the child count differs from answerList size
        // (a first bind, or a recycled row of another question). Otherwise children are reused by index.
        if(layout.childCount != item.answerList.size){//初始化view【选项数不同时重建】 //注意：一定要加tag
            layout.removeAllViews()
            for (answer in item.answerList) {
                val itemView = mLayoutInflater.inflate(R.layout.fragment_question_answer_item,null,false)
                itemView.tag = answer
                layout.addView(itemView)
            }
        }
        //刷新item
        val row = holder
        // Child i always shows answerList[i]. Listeners and texts are set again on every bind, so
        // reused children point at the current question.
        for (i in 0 until item.answerList.size) {
            val answer = item.answerList[i]
            val view = layout.getChildAt(i)
            view.setOnClickListener {
                answerItemClick(it, item, answer, row)
            }
            view.findViewById<TextView>(R.id.tvIndex).text = answer.indexStr
            view.findViewById<TextView>(R.id.tvAnswer).text = answer.text
            val ivSelect = view.findViewById<ImageView>(R.id.ivSelect)
            //判断是否已经选中
            if (answer.isSelect) {
                ivSelect.visibility = View.VISIBLE
            } else {
                ivSelect.visibility = View.GONE
            }
        }
        val view =  holder.getView<View>(R.id.btnSubmit)
        // Submit is enabled only for questions already in hasAnswer. A question that was never
        // clicked binds with submit disabled.
        if(hasAnswer.contains(item)){//已经选答案的题目
            view.isEnabled = true
        } else {
            view.isEnabled = false
        }
    }
    //选项被点击
    private fun answerItemClick(itemView: View,question: Question,answer: Answer,row: BaseViewHolder){
        val ivSelect = itemView.findViewById<ImageView>(R.id.ivSelect)
        //点击选项，判断是否为第一次点击：disable为false，第一次被点击，加入到已经点击的集合里
        val view = row.getView<View>(R.id.btnSubmit)
        // A disabled button marks the first click on this question. Enabling it and adding the
        // question happen together, so later clicks do not add it again.
        if(!view.isEnabled){
            view.isEnabled = true
            hasAnswer.add(question)
        }
        if(question.isChoice){//单选
            // For single choice, picking an option clears the question's other options.
            val layout = itemView.parent as LinearLayout
            // Identity comparison keeps only the clicked Answer selected. For options A, B, C with
            // B clicked, A and C become false and B becomes true, and each child's icon is updated
            // by the same index.
            question.answerList.forEachIndexed { i, other ->
                other.isSelect = other === answer
                layout.getChildAt(i).findViewById<ImageView>(R.id.ivSelect).visibility = if (other.isSelect) View.VISIBLE else View.GONE
            }
        } else {//多选，点击判断是否已经勾中
            // Multiple choice toggles only the clicked option, so a second click deselects it. The
            // question stays in hasAnswer and submit stays enabled.
            answer.isSelect = !answer.isSelect
            if(answer.isSelect){
                ivSelect.visibility = View.VISIBLE
            } else {
                ivSelect.visibility = View.GONE
            }
        }
    }

}
