package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.utils.CallUtils

class LaoMoMineActiveAdapter(data: MutableList<LaoMoZhiYuanDuiActive>, layoutResId: Int) :
    c_2<LaoMoZhiYuanDuiActive, e_2>(layoutResId, data) {

    override fun convert(holder: e_2, item: LaoMoZhiYuanDuiActive) {

        holder.N(R.id.tvTitle, item.title)

        holder.N(R.id.tvContent, item.activityContent)

        holder.N(R.id.tvTime, CallUtils.formatDateStr(item.createTime, "yyyy-MM-dd"))

        holder.N(R.id.tvJiFen, "个人荣誉值：" + item.integral)

        // A null or empty images string falls back to icon_default.
        if (TextUtils.isEmpty(item.images)) {
            holder.w(R.id.ivThumb, R.drawable.icon_default)
        } else {
            item.images?.let {
                // Only the first comma-separated image is loaded; a value without a comma is used
                // whole.
                val imageixin = it.split(",")[0]
                App.loadImageWithGlide(imageixin, holder.k<ImageView>(R.id.ivThumb))
            }
        }
    }

}
