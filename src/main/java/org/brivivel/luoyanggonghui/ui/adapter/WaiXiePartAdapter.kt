/*
 * Binds an InquiryPart row with its name, a four-line info block, a description and an image whose
 * taps go to the adapter's child-click listener.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.InquiryPart

class WaiXiePartAdapter(data: MutableList<InquiryPart>, resId: Int) :
    BaseQuickAdapter<InquiryPart, BaseViewHolder>(resId, data) {
    override fun convert(holder: BaseViewHolder, item: InquiryPart) {

        holder.setText(R.id.tvNumber, item.name)

        // Each missing field becomes an empty string, so the labels still appear; the three size
        // values are joined with no separator, so sizes 10, 20 and a null third show as 尺寸：1020.
        var content = StringBuffer()
        holder.setText(R.id.tvInfo, content.append("材料：").append(item.materialName ?: "").append("\n")
            .append("尺寸：").append(item.size1 ?: "").append(item.size2 ?: "").append(item.size3 ?: "")
            .append("\n")
            .append("预计年用量：").append(item.useAmountOfYear ?: "").append("\n")
            .append("工艺：").append(item.craftName ?: "").toString())
        holder.setText(R.id.tvContent,item.description ?: "")

        App.loadImageWithGlide(item.img, holder.getView(R.id.ivImage))
        holder.addOnClickListener(R.id.ivImage)
    }
}
