/*
 * Binds one ChuangXinGongZuoShiProject into a list row with its title, its introduction and an
 * image in ivImage.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChuangXinGongZuoShiImageAdapter(data:MutableList<ChuangXinGongZuoShiProject>, layoutResId: Int): BaseQuickAdapter<ChuangXinGongZuoShiProject, BaseViewHolder>(layoutResId, data) {



    override fun convert(holder: BaseViewHolder, item: ChuangXinGongZuoShiProject) {

        holder.setText(R.id.tvPlaceStudy,item.title)


        holder.setText(R.id.tvStoreIntroduce,item.introduce)

        // A null or empty img shows the default icon in ivImage.
        if (TextUtils.isEmpty(item.img)){
            holder.setImageResource(R.id.ivImage,R.drawable.icon_default)
        }else{

            // The whole img value is passed to the loader as one address. Unlike the other
            // adapters, it is not split on commas.
            App.loadImageWithGlide(item.img,holder.getView(R.id.ivImage) as ImageView)


        }
    }

}
