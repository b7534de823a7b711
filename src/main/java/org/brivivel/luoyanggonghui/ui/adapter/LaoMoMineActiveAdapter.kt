/*
 * Binds a LaoMoZhiYuanDuiActive into a row showing title, content, a formatted date, an integral
 * label and a thumbnail; unlike LaoMoHomeAdapter it shows no counters or like icon.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.utils.CallUtils

class LaoMoMineActiveAdapter(data: MutableList<LaoMoZhiYuanDuiActive>, layoutResId: Int) :
    BaseQuickAdapter<LaoMoZhiYuanDuiActive, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: LaoMoZhiYuanDuiActive) {

        holder.setText(R.id.tvTitle, item.title)

        holder.setText(R.id.tvContent, item.activityContent)

        holder.setText(R.id.tvTime, CallUtils.formatDateStr(item.createTime, "yyyy-MM-dd"))

        // The label text is fixed and integral is appended after it by string concatenation.
        holder.setText(R.id.tvJiFen, "个人荣誉值：" + item.integral)

        // Null or empty images fall back to the default drawable; otherwise the first
        // comma-separated URL is loaded, so both paths reset a reused thumbnail.
        if (TextUtils.isEmpty(item.images)) {
            holder.setImageResource(R.id.ivThumb, R.drawable.icon_default)
        } else {
            item.images?.let {
                val imageUrl = it.split(",")[0]
                App.loadImageWithGlide(imageUrl, holder.getView<ImageView>(R.id.ivThumb))
            }
        }
    }

}
