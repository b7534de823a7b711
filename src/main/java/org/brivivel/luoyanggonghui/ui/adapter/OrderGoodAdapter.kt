package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.ImageView
import o5.c_2
import o5.e_2
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Goods

class OrderGoodAdapter constructor(layoutResId: Int, data: MutableList<Goods>) :
    c_2<Goods, e_2>(layoutResId, data) {

    override fun convert(holder: e_2, item: Goods) {
        item.let {
            holder.N(R.id.tvTitle, it.name)

            holder.N(R.id.tvNumber, "数量:" + it.amount)
            // Orders typed "jf" show integralMoney as a whole number with 积分; all others show
            // goodsMoney after ￥. The field for the chosen branch must be non-null because of !!.
            if ("jf" == it.orderType) {
                holder.N(
                    R.id.tvMoney,
                    it.integralMoney!!.toInt().toString() + "积分"
                )
            } else {
                holder.N(R.id.tvMoney, "￥" + it.goodsMoney!!)
            }

            // Only the first comma-separated image is loaded.
            if (it.goodsImg != null) {
                it.goodsImg?.let { it1 -> App.loadImageWithGlide(it1.split(",")[0], holder.k<ImageView>(R.id.ivThumb)) }
            }
        }

    }


}
