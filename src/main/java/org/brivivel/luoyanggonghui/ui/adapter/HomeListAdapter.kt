/*
 * Binds home news rows: an optional thumbnail, title, read count and creation time, with a top
 * badge shown on the first row only.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ServiceNews

class HomeListAdapter(data: MutableList<ServiceNews>, layoutResId: Int) :
    BaseQuickAdapter<ServiceNews, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ServiceNews) {
        val img=helper.getView<ImageView>(R.id.ivImg)
        if(TextUtils.isEmpty(item.img)){
            // A width of 0 hides the image while keeping it in the layout; rows with an image get
            // 100 dp.
            img.layoutParams.width=0
        }else{
            img.layoutParams.width=QMUIDisplayHelper.dp2px(mContext,100)
        }
        App.loadImageWithGlide(item.img, img)
        helper.setVisible(R.id.ivTopFlag,helper.layoutPosition == 0)
        helper.setText(R.id.tvName,item.title)
        helper.setText(R.id.tvPraise,item.browse.toString()+"阅读")
        try {
            // Keeps the first 11 characters of createTime; a shorter string throws, and the
            // exception is caught and printed so binding still finishes.
            helper.setText(R.id.tvTime,item.createTime?.subSequence(0,11))
        }catch (e:Exception){
            e.printStackTrace()
        }



    }


}
