/*
 * Renders each Goods of an order as a row with name, quantity, price and thumbnail, choosing the
 * price format by orderType.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Goods

class OrderGoodAdapter constructor(layoutResId: Int, data: MutableList<Goods>) :
    BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Goods) {
        item.let {
            holder.setText(R.id.tvTitle, it.name)

            holder.setText(R.id.tvNumber, "数量:" + it.amount)
            // orderType "jf" shows integralMoney as a whole number with a points suffix; anything
            // else shows goodsMoney after the yuan sign. The !! on either field throws
            // NullPointerException if that field is null.
            if ("jf" == it.orderType) {
                holder.setText(
                    R.id.tvMoney,
                    it.integralMoney!!.toInt().toString() + "积分"
                )
            } else {
                holder.setText(R.id.tvMoney, "￥" + it.goodsMoney!!)
            }

            if (it.goodsImg != null) {
                it.goodsImg?.let { it1 -> App.loadImageWithGlide(it1.split(",")[0], holder.getView<ImageView>(R.id.ivThumb)) }
            }
        }

    }


}
