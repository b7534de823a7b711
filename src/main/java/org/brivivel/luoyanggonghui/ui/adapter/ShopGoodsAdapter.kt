/*
 * Shows shop Goods with name, sales, price and picture, where integralType decides both the price
 * text and whether sales appear.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Goods

class ShopGoodsAdapter(data: MutableList<Goods>, layoutRes:Int) : BaseQuickAdapter<Goods, BaseViewHolder>(layoutRes,data) {
    override fun convert(holder: BaseViewHolder, item: Goods) {
        holder.setText(R.id.tvTitle,item.name)
        //积分商品不显示已售件数
        holder.setGone(R.id.tvSales, item.integralType == 0)
        holder.setText(R.id.tvSales,"已售"+item.sales+"件")
        var s:String? = null
        // integralType 1 shows points only, 0 shows only retailPrice with the yuan sign, and any
        // other value combines both, e.g. integral 50 and retailPrice 9.9 give "50积分+￥9.9".
        if (item.integralType == 1) {
            s = "${item.integral}积分"
        } else if (item.integralType == 0) {
            s = "￥${item.retailPrice}"
        } else {
            s = "${item.integral}积分+￥${item.retailPrice}"
        }
        holder.setText(R.id.tvMoney,s)
        App.loadImageWithGlide(item.picUrl, holder.getView(R.id.ivThumb))

    }

}
