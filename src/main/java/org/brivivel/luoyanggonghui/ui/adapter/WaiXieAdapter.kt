/*
 * Binds a WaiXieItem into an inquiry row: a number, a title, labelled area, material, craft, part
 * count and end date, plus an image.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.WaiXieItem

class WaiXieAdapter(data: MutableList<WaiXieItem>, layoutResId: Int) :
    BaseQuickAdapter<WaiXieItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: WaiXieItem) {
        holder.setText(R.id.tvNumber, "# " + item.inquiryID)
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvArea, "地区：" + item.provinceName)
        holder.setText(R.id.tvCaiZhi, "材质：" + item.materialName)
        holder.setText(R.id.tvGongYi, "工艺：" + item.craftName)
        holder.setText(R.id.tvCount, "零件数：" + item.cnt + "件")
        holder.setText(R.id.tvTime, "截止时间：" + item.endDate)
        // A null or empty img shows icon_default rather than leaving whatever image a recycled row
        // last displayed.
        if (TextUtils.isEmpty(item.img)) {
            holder.setImageResource(R.id.ivImage,R.drawable.icon_default)
        }else {
            App.loadImageWithGlide(item.img,holder.getView(R.id.ivImage))
        }
    }
}
