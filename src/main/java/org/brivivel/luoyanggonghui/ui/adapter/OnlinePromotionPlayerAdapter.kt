package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.ImageView
import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.OnlineWork

class OnlinePromotionPlayerAdapter(data: MutableList<OnlineWork>, resId: Int) : c_2<OnlineWork, e_2>(resId, data) {
    
    override fun convert(holder: e_2, item: OnlineWork) {
        // A null img skips loading; otherwise the first comma-separated entry is used.
        item.img?.let { App.loadImageWithGlide(it.split(",")[0], holder.k<ImageView>(R.id.ivThumb)) }
        // e.g. activityWorks 12 gives "12号作品".
        holder.N(R.id.tvWorkTitle, "${item.activityWorks}号作品")
        holder.N(R.id.tvJiFen, item.voteNum.toString())

    }
}
