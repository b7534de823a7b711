package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import o5.c
import o5.e
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.WaiXieItem

class WaiXieAdapter(data: MutableList<WaiXieItem>, layoutResId: Int) :
    c<WaiXieItem, e>(layoutResId, data) {
    override fun convert(holder: e, item: WaiXieItem) {
        // Plain string concatenation renders a null field as the text "null".
        holder.N(R.id.tvNumber, "# " + item.inquiryID)
        holder.N(R.id.tvTitle, item.title)
        holder.N(R.id.tvArea, "地区：" + item.provinceName)
        holder.N(R.id.tvCaiZhi, "材质：" + item.materialName)
        holder.N(R.id.tvGongYi, "工艺：" + item.craftName)
        holder.N(R.id.tvCount, "零件数：" + item.cnt + "件")
        holder.N(R.id.tvTime, "截止时间：" + item.endDate)
        // A null or empty img gets icon_default instead of a Glide load.
        if (TextUtils.isEmpty(item.img)) {
            holder.w(R.id.ivImage,R.drawable.icon_default)
        }else {
            App.loadImageWithGlide(item.img,holder.k(R.id.ivImage))
        }
    }
}
