package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import o5.c_2
import o5.e_2

class ChuangXinGongZuoShiImageAdapter(data:MutableList<ChuangXinGongZuoShiProject>, layoutResId: Int): c_2<ChuangXinGongZuoShiProject, e_2>(layoutResId, data) {



    override fun convert(holder: e_2, item: ChuangXinGongZuoShiProject) {

        holder.N(R.id.tvPlaceStudy,item.title)


        holder.N(R.id.tvStoreIntroduce,item.introduce)

        // Null or "" img falls back to icon_default; note this layout uses ivImage, not ivThumb.
        if (TextUtils.isEmpty(item.img)){
            holder.w(R.id.ivImage,R.drawable.icon_default)
        }else{

            // Unlike the list adapters, img is passed whole, without splitting on commas.
            App.loadImageWithGlide(item.img,holder.k(R.id.ivImage) as ImageView)


        }
    }

}
