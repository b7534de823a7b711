/*
 * Binds a WelfareDetail row with its title, site, discount text and a thumbnail.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.WelfareDetail

class WelfareAdapter(data: MutableList<WelfareDetail>, layoutResId: Int) :
    BaseQuickAdapter<WelfareDetail, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: WelfareDetail) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvContent, item.site)
        // A null or empty discounts value shows the placeholder 暂无优惠 instead of a blank.
        if (TextUtils.isEmpty(item.discounts)) {
            holder.setText(R.id.tvMoney, "暂无优惠")
        }else {
            holder.setText(R.id.tvMoney, item.discounts)
        }


        if (TextUtils.isEmpty(item.img)) {
            holder.setImageResource(R.id.ivThumb,R.drawable.icon_default)
        }else {
            // img holds comma-separated image addresses, and only the first one is shown; for
            // "a.jpg,b.jpg", just a.jpg is loaded.
            val s = item.img!!.split(",")
            App.loadImageWithGlide(s[0], holder.getView(R.id.ivThumb))
        }

    }
}
