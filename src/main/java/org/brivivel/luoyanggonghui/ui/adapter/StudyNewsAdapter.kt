package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import o5.c
import o5.e
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ServiceNews

class StudyNewsAdapter(data: MutableList<ServiceNews>, layoutRes: Int) :
    c<ServiceNews, e>(layoutRes, data) {
    override fun convert(holder: e, item: ServiceNews) {
        // TextUtils.isEmpty treats null and "" alike, so either one skips the Glide load for
        // ivThumb.
        if (!TextUtils.isEmpty(item.img)) {
            holder.t(R.id.ivThumb, true)
            App.loadImageWithGlide(item.img, holder.k(R.id.ivThumb))
        } else {
            holder.t(R.id.ivThumb, false)
        }
        holder.N(R.id.tvTitle, item.title)
        holder.N(R.id.tvContent, item.subtitle)
    }
}
