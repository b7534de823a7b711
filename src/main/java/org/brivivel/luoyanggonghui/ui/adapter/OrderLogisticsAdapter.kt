/*
 * Draws a vertical logistics timeline, one LogisticsData per row, where a row's connector lines
 * and icon depend on its index in the adapter's data list.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.LogisticsData

class OrderLogisticsAdapter(data: MutableList<LogisticsData>, layoutRes: Int) :
    BaseQuickAdapter<LogisticsData, BaseViewHolder>(layoutRes, data) {

    override fun convert(holder: BaseViewHolder, item: LogisticsData) {
        holder.setText(R.id.tvTitle, item.context)

        holder.setText(R.id.tvTime, item.time)

        // indexOf matches by equals, so duplicates take the first match's index; a result of -1
        // fits no branch and leaves the holder's prior state.
        val position = data.indexOf(item)
        // Index 0 is checked before the last index, so a one-item list gets the top styling with
        // its bottom line visible.
        if (position == 0) {
            holder.setVisible(R.id.viewLine, false)

            holder.setVisible(R.id.viewLineBottom, true)

            holder.setImageResource(R.id.ivIcon, R.drawable.icon_arrive)
        } else if (position == data.size - 1) {
            holder.setVisible(R.id.viewLine, true)

            holder.setVisible(R.id.viewLineBottom, false)

            holder.setImageResource(R.id.ivIcon, R.drawable.icon_arrive_gray)
        } else if (position > 0) {
            holder.setVisible(R.id.viewLineBottom, true)

            holder.setVisible(R.id.viewLine, true)

            holder.setImageResource(R.id.ivIcon, R.drawable.icon_arrive_gray)
        }
    }

}
