/*
 * Binds ServiceNews items into rows with a thumbnail, subtitle, title, read count and creation
 * time, collapsing the thumbnail when there is no image.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ServiceNews

class ServiceNewsAdapter(data: MutableList<ServiceNews>,layoutRes:Int) : BaseQuickAdapter<ServiceNews, BaseViewHolder>(layoutRes,data) {

    override fun convert(holder: BaseViewHolder, item: ServiceNews) {
        val iv = holder.getView<ImageView>(R.id.ivThumb)

        // Both branches write the width because holders are reused; without this an imageless row
        // could inherit 100dp, or a row with an image could stay at 0.
        if(TextUtils.isEmpty(item.img)){
            //图片为空，设置布局参数宽度为0
            iv.getLayoutParams().width = 0;
        }else{
            iv.getLayoutParams().width = QMUIDisplayHelper.dp2px(mContext,100);
        }
        App.loadImageWithGlide(item.img, iv)
        holder.setText(R.id.tvContent,item.subtitle)
        holder.setText(R.id.tvTitle,item.title)
        holder.setText(R.id.tvRead,"${item.browse} 阅读")
        holder.setText(R.id.tvTime,item.createTime)
    }
}
