/*
 * Binds ZhiGongActive items into list rows showing the title, update time and a thumbnail. When
 * the item has no image, the thumbnail falls back to a bundled default icon.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ZhiGongActive
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ZhiGongActiveAdapter(data: MutableList<ZhiGongActive>, layoutResId: Int) : BaseQuickAdapter<ZhiGongActive, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: ZhiGongActive) {
        holder.setText(R.id.tv_worktitle, item.title)
        holder.setText(R.id.tv_worktime, item.updateTime)
        // TextUtils.isEmpty treats both null and "" as empty, which is what lets the non-null
        // assertion below hold.
        if (TextUtils.isEmpty(item.img)) {
            holder.setImageResource(R.id.ivThumb, R.drawable.icon_default)
        } else {
            // 多张图片以逗号分隔，取第一张作为缩略图
            val url = item.img!!.split(",")[0]
            // For "a.jpg,b.jpg", the split yields "a.jpg". A value without commas is used whole.
            App.loadImageWithGlide(url, holder.getView(R.id.ivThumb))
        }
    }

}
