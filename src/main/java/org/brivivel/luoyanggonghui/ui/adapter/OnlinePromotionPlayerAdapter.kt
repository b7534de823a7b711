/*
 * Shows one OnlineWork per row: a thumbnail from the first comma-separated img URL, a title built
 * from activityWorks, and voteNum as text.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.OnlineWork

class OnlinePromotionPlayerAdapter(data: MutableList<OnlineWork>, resId: Int) : BaseQuickAdapter<OnlineWork, BaseViewHolder>(resId, data) {
    
    override fun convert(holder: BaseViewHolder, item: OnlineWork) {
        // A null img skips loading, so a reused holder keeps the thumbnail it last displayed.
        item.img?.let { App.loadImageWithGlide(it.split(",")[0], holder.getView<ImageView>(R.id.ivThumb)) }
        holder.setText(R.id.tvWorkTitle, "${item.activityWorks}号作品")
        holder.setText(R.id.tvJiFen, item.voteNum.toString())

    }
}
