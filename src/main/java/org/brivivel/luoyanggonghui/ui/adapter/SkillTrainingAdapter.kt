/*
 * Binds each Member row of a ranking list. The row's position picks a rank style, and then the
 * score, name and avatar are filled in. Positions 0 to 2 get a medal image and their own score
 * color. Every later position gets a gray score and its 1-based rank as text.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Member

class SkillTrainingAdapter(data: MutableList<Member>, layoutRes: Int) :
    BaseQuickAdapter<Member, BaseViewHolder>(layoutRes, data) {
    override fun convert(holder: BaseViewHolder, item: Member) {
        val res = 0
        var rankColor = 0
        var rankStr = ""
        var rankIcon = res
        // Rank comes from the holder's layout position, not from the member, so the list must
        // already be in ranked order; position 5, for example, shows the text 6 and no medal.
        when (holder.layoutPosition) {
            0 -> {
                rankIcon = R.drawable.img_study_number_01
                rankColor = Color.parseColor("#F53E2E")
            }
            1 -> {
                rankIcon = R.drawable.img_study_number_02
                rankColor = Color.parseColor("#F47A2E")
            }
            2 -> {
                rankIcon = R.drawable.img_study_number_03
                rankColor = Color.parseColor("#F4B22E")
            }
            else -> {
                rankIcon = res
                rankColor = Color.parseColor("#3E3E3E")
                rankStr = (holder.layoutPosition + 1).toString()
            }
        }

        holder.setText(R.id.tvLevel, rankStr)
        holder.setTextColor(R.id.tvScore, rankColor)
        holder.setText(R.id.tvScore, item.integral.toInt().toString())

        // Both branches set visibility and image, so a recycled row that once showed a medal is
        // reset when it binds a lower rank.
        if (rankIcon == 0) {
            holder.setGone(R.id.ivLevel, false)
            holder.setImageResource(R.id.ivLevel, 0)
        } else {
            holder.setGone(R.id.ivLevel, true)
            holder.setImageResource(R.id.ivLevel, rankIcon)
        }

        holder.setText(R.id.tvName, item.nickname)
        App.loadImageWithGlide(item.avatar, holder.getView(R.id.ivHeader))

    }
}
