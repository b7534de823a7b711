package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import la.f_2
import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ServiceNews

class ServiceNewsAdapter(data: MutableList<ServiceNews>,layoutRes:Int) : c_2<ServiceNews, e_2>(layoutRes,data) {

    override fun convert(holder: e_2, item: ServiceNews) {
        val iv = holder.k<ImageView>(R.id.ivThumb)

        // A null or empty img collapses the thumbnail to zero width; loading still runs with the
        // same img value.
        if(TextUtils.isEmpty(item.img)){
            //图片为空，设置布局参数宽度为0
            iv.getLayoutParams().width = 0;
        }else{
            iv.getLayoutParams().width = f_2.d(mContext,100);
        }
        App.loadImageWithGlide(item.img, iv)
        holder.N(R.id.tvContent,item.subtitle)
        holder.N(R.id.tvTitle,item.title)
        holder.N(R.id.tvRead,"${item.browse} 阅读")
        holder.N(R.id.tvTime,item.createTime)
    }
}
