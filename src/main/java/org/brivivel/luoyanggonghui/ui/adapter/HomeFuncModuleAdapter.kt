/*
 * Lays out home function modules as grid cells, loading each icon through App.loadImageWithGlide
 * and labelling it with the module name.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.FuncModule

class HomeFuncModuleAdapter(data: MutableList<FuncModule>, layoutResId: Int) :
    BaseQuickAdapter<FuncModule, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FuncModule) {
        App.loadImageWithGlide(item.img, helper.getView<ImageView>(R.id.ivIcon))
        helper.setText(R.id.tvModule, item.name)
        // 每行 5 个，宽度按屏宽减去左右各 10dp 平分
        helper.itemView.layoutParams = (helper.itemView.layoutParams as GridLayoutManager.LayoutParams).apply {
            this.width = (QMUIDisplayHelper.getScreenWidth(mContext) - QMUIDisplayHelper.dp2px(mContext,10)*2) / 5
        }


    }


}
