/*
 * Binds one ChuangXinGongZuoShi item into a list row. It fills the studio name, the industry and
 * the detail text, and loads a thumbnail from the first entry in img.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ChuangXinGongZuoShiAdapter(data:MutableList<ChuangXinGongZuoShi>, layoutResId: Int): BaseQuickAdapter<ChuangXinGongZuoShi, BaseViewHolder>(layoutResId, data) {



    override fun convert(holder: BaseViewHolder, item: ChuangXinGongZuoShi) {

        holder.setText(R.id.tvPlaceStudy,item.studioName)

        // A fixed label is put in front of belongIndusty, so a null value shows up as the label
        // followed by "null".
        holder.setText(R.id.tvPlaceUnit,"所属行业："+item.belongIndusty)
        holder.setText(R.id.tvStoreIntroduce,item.detail)

        // A null or empty img falls back to the default icon instead of going to the image loader.
        if (TextUtils.isEmpty(item.img)){
            holder.setImageResource(R.id.ivThumb,R.drawable.icon_default)
        }else{

            // only the first of the comma-separated images is shown
            item.img?.split(",")?.get(0)?.also { App.loadImageWithGlide(it,holder.getView(R.id.ivThumb) as ImageView) }


        }
    }

}
