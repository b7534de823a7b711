package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.utils.CallUtils

class LaoMoHomeAdapter(data: MutableList<LaoMoZhiYuanDuiActive>, layoutResId: Int) :
    c_2<LaoMoZhiYuanDuiActive, e_2>(layoutResId, data) {

    override fun convert(holder: e_2, item: LaoMoZhiYuanDuiActive) {
        holder.N(R.id.tvTitle, item.title)
        holder.N(R.id.tvContent, item.activityContent)
        holder.N(R.id.tvActivityTime, CallUtils.formatDateStr(item.createTime, "yyyy-MM-dd"))
        holder.N(R.id.tvReadNum, item.readCount.toString())
        holder.N(R.id.tvCommentNum, item.commentCount.toString())
        holder.N(R.id.tvLickNum, item.likeCount.toString())
        // TextUtils.isEmpty treats null and "" alike, so both show icon_default and the else
        // branch sees only non-empty text.
        if (TextUtils.isEmpty(item.images)) {
            holder.w(R.id.ivThumb, R.drawable.icon_default)
        } else {
            item.images?.let {
                // images is comma-separated and only the first entry is shown, e.g. "a.jpg,b.jpg"
                // loads "a.jpg".
                val imageixin = it.split(",")[0]
                App.loadImageWithGlide(imageixin, holder.k(R.id.ivThumb))
            }

        }
        // Only likeStatus 1 picks icon_video_005; 0 or any other value gets icon_video_004.
        if (1 == item.likeStatus) {
            holder.w(R.id.ivLike, R.drawable.icon_video_005)
        } else {
            holder.w(R.id.ivLike, R.drawable.icon_video_004)
        }
    }

}
