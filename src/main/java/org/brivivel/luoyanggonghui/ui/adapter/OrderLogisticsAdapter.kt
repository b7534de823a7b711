package org.brivivel.luoyanggonghui.ui.adapter

import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.LogisticsData

class OrderLogisticsAdapter(data: MutableList<LogisticsData>, layoutRes: Int) :
    c_2<LogisticsData, e_2>(layoutRes, data) {

    override fun convert(holder: e_2, item: LogisticsData) {
        holder.N(R.id.tvTitle, item.context)

        holder.N(R.id.tvTime, item.time)

        val position = data.indexOf(item)
        // First entry hides the top line and uses the coloured icon; last hides the bottom line;
        // middle entries show both. A single entry only takes the first branch.
        if (position == 0) {
            holder.R(R.id.viewLine, false)

            holder.R(R.id.viewLineBottom, true)

            holder.w(R.id.ivIcon, R.drawable.icon_arrive)
        } else if (position == data.size - 1) {
            holder.R(R.id.viewLine, true)

            holder.R(R.id.viewLineBottom, false)

            holder.w(R.id.ivIcon, R.drawable.icon_arrive_gray)
        } else if (position > 0) {
            holder.R(R.id.viewLineBottom, true)

            holder.R(R.id.viewLine, true)

            holder.w(R.id.ivIcon, R.drawable.icon_arrive_gray)
        }
    }

}
