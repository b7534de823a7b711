/*
 * Binds LaoMo items into list rows. Each row shows a title built from the item's rank flags and
 * the item's name. Its background alternates between the divider color and white, based on row
 * position.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.LaoMo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WorkerRightItemAdapter(data: MutableList<LaoMo>, layoutRes: Int) : BaseQuickAdapter<LaoMo, BaseViewHolder>(layoutRes, data) {

    override fun convert(holder: BaseViewHolder, item: LaoMo) {
        holder.setText(R.id.tv_worktitle, getTitle(item))
        holder.setText(R.id.tv_workername, item.name)
        // Even layout positions (0, 2, 4…) get the divider color and odd ones get white, which
        // stripes consecutive rows.
        if (holder.layoutPosition % 2 == 0) {
            holder.setBackgroundResource(R.id.ll_worker, R.color.public_color_divider)
        } else {
            holder.setBackgroundResource(R.id.ll_worker, R.color.white)
        }
    }

    /**
     * Checks twelve rank fields in a fixed order. For each field equal to the string "1", it
     * appends that rank's label followed by a full-width comma. Any other value, including null,
     * adds nothing, so the labels always appear in this order whatever the data order.
     */
    private fun getTitle(item: LaoMo): String {
        val sb = StringBuilder()
        if (item.countryCraftsmanRank == "1") {
            sb.append("大国工匠，")
        }
        if (item.plainsCraftsmanRank == "1") {
            sb.append("中原大工匠，")
        }
        if (item.losBigCraftsmenRank == "1") {
            sb.append("河洛大工匠，")
        }
        if (item.losCraftsmenRank == "1") {
            sb.append("河洛工匠，")
        }
        if (item.countryWorkersRank == "1") {
            sb.append("国级劳模，")
        }
        if (item.provinceWorkersRank == "1") {
            sb.append("省级劳模，")
        }
        if (item.cityWorkersRank == "1") {
            sb.append("市级劳模，")
        }
        if (item.prefectureWorkersRank == "1") {
            sb.append("县级劳模，")
        }

        if (item.countryMayDayRank == "1") {
            sb.append("国级五一劳动奖章，")
        }
        if (item.provinceMayDayRank == "1") {
            sb.append("省级五一劳动奖章，")
        }
        if (item.cityMayDayRank == "1") {
            sb.append("市级五一劳动奖章，")
        }
        if (item.prefectureMayDayRank == "1") {
            sb.append("县级五一劳动奖章，")
        }
        // With no flag set, the builder is empty and an empty title is returned. This also keeps
        // deleteCharAt from running with index -1. With two flags set, two labels are joined and
        // only the final comma is removed.
        if (TextUtils.isEmpty(sb)) {
            return ""
        }
        // 去掉末尾多余的逗号
        return sb.deleteCharAt(sb.length - 1).toString()
    }
}
