package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import o5.c
import o5.e
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.WelfareDetail

class WelfareAdapter(data: MutableList<WelfareDetail>, layoutResId: Int) :
    c<WelfareDetail, e>(layoutResId, data) {
    override fun convert(holder: e, item: WelfareDetail) {
        holder.N(R.id.tvTitle, item.title)
        holder.N(R.id.tvContent, item.site)
        // A null or empty discounts shows "暂无优惠" in its place.
        if (TextUtils.isEmpty(item.discounts)) {
            holder.N(R.id.tvMoney, "暂无优惠")
        }else {
            holder.N(R.id.tvMoney, item.discounts)
        }


        if (TextUtils.isEmpty(item.img)) {
            holder.w(R.id.ivThumb,R.drawable.icon_default)
        }else {
            // img may hold several comma-separated urls and only the first is loaded, e.g.
            // "a.jpg,b.jpg" loads "a.jpg"; the isEmpty check above rules out null here.
            val s = item.img!!.split(",")
            App.loadImageWithGlide(s[0], holder.k(R.id.ivThumb))
        }

    }
}
