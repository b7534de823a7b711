/*
 * Fills one list row per LaoMoZhiYuanDuiActive: text fields, a date, three counters, a thumbnail
 * and a like icon. convert runs for each row shown on reused holders, so each view is set on every
 * call.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.utils.CallUtils

class LaoMoHomeAdapter(data: MutableList<LaoMoZhiYuanDuiActive>, layoutResId: Int) :
    BaseQuickAdapter<LaoMoZhiYuanDuiActive, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: LaoMoZhiYuanDuiActive) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.activityContent)
        holder.setText(R.id.tvActivityTime, CallUtils.formatDateStr(item.createTime, "yyyy-MM-dd"))
        holder.setText(R.id.tvReadNum, item.readCount.toString())
        holder.setText(R.id.tvCommentNum, item.commentCount.toString())
        holder.setText(R.id.tvLickNum, item.likeCount.toString())
        // isEmpty catches null and empty alike, and both get the default drawable.
        if (TextUtils.isEmpty(item.images)) {
            holder.setImageResource(R.id.ivThumb, R.drawable.icon_default)
        } else {
            item.images?.let {
                // Only the first comma-separated URL is shown: "a.jpg,b.jpg" loads "a.jpg".
                val imageUrl = it.split(",")[0]
                App.loadImageWithGlide(imageUrl, holder.getView(R.id.ivThumb))
            }

        }
        // likeStatus 1 shows icon_video_005 and any other value icon_video_004; both branches set
        // the icon so a reused holder never keeps the prior one.
        if (1 == item.likeStatus) {
            holder.setImageResource(R.id.ivLike, R.drawable.icon_video_005)
        } else {
            holder.setImageResource(R.id.ivLike, R.drawable.icon_video_004)
        }
    }

}
