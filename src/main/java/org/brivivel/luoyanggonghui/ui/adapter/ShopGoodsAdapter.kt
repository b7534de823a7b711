package org.brivivel.luoyanggonghui.ui.adapter

import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Goods

class ShopGoodsAdapter(data: MutableList<Goods>, layoutRes:Int) : c_2<Goods, e_2>(layoutRes,data) {
    override fun convert(holder: e_2, item: Goods) {
        holder.N(R.id.tvTitle,item.name)
        //积分商品不显示已售件数
        holder.t(R.id.tvSales, item.integralType == 0)
        holder.N(R.id.tvSales,"已售"+item.sales+"件")
        var s:String? = null
        // integralType 1 means points only, 0 cash only; any other value shows both, e.g. integral
        // 50 and retailPrice 9.9 give "50积分+￥9.9".
        if (item.integralType == 1) {
            s = "${item.retailPrice}积分"
        } else if (item.integralType == 0) {
            s = "￥${item.retailPrice}"
        } else {
            s = "${item.integral}积分+￥${item.retailPrice}"
        }
        holder.N(R.id.tvMoney,s)
        App.loadImageWithGlide(item.picUrl, holder.k(R.id.ivThumb))

    }

}
