/*
 * Binds a ServiceNews item into a row with a title, a subtitle and an optional thumbnail.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ServiceNews

class StudyNewsAdapter(data: MutableList<ServiceNews>, layoutRes: Int) :
    BaseQuickAdapter<ServiceNews, BaseViewHolder>(layoutRes, data) {
    override fun convert(holder: BaseViewHolder, item: ServiceNews) {
        // Every bind sets the thumbnail's visibility either way, so a recycled row never keeps a
        // previous item's image shown when this item has no img.
        if (!TextUtils.isEmpty(item.img)) {
            holder.setGone(R.id.ivThumb, true)
            App.loadImageWithGlide(item.img, holder.getView(R.id.ivThumb))
        } else {
            holder.setGone(R.id.ivThumb, false)
        }
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.subtitle)
    }
}
