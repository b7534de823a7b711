package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import o5.c_2
import o5.e_2

class ChuangXinGongZuoShiAdapter(data:MutableList<ChuangXinGongZuoShi>, layoutResId: Int): c_2<ChuangXinGongZuoShi, e_2>(layoutResId, data) {



    override fun convert(holder: e_2, item: ChuangXinGongZuoShi) {

        holder.N(R.id.tvPlaceStudy,item.studioName)

        // The industry label is prepended in code, so the layout holds only the value view.
        holder.N(R.id.tvPlaceUnit,"所属行业："+item.belongIndusty)
        holder.N(R.id.tvStoreIntroduce,item.detail)

        // Null or "" img shows icon_default; otherwise split yields at least one entry, e.g.
        // "x.png,y.png" loads x.png.
        if (TextUtils.isEmpty(item.img)){
            holder.w(R.id.ivThumb,R.drawable.icon_default)
        }else{

            // only the first of the comma-separated images is shown
            item.img?.split(",")?.get(0)?.also { App.loadImageWithGlide(it,holder.k(R.id.ivThumb) as ImageView) }


        }
    }

}
