/*
 * Binds coupon groups for a shop: each row pairs a group code with its coupons, and convert sets
 * the group heading, then rebuilds the row's LinearLayout with one inflated card per coupon. The
 * listener and couponType are only read while cards are built, so set both before the rows bind,
 * or call a notify method afterwards. Clicks reach the listener through each card's tvGet view,
 * whose tag carries that card's ShopCoupon.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder


import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.ShopCoupon

class GoodsShopCardAdapter(data: MutableList<Pair<Int, List<ShopCoupon>>>, layoutResId: Int) :
    BaseQuickAdapter<Pair<Int, List<ShopCoupon>>, BaseViewHolder>(layoutResId, data) {
    /**
     * Attached to every card's tvGet view; a handler can read the clicked ShopCoupon from the
     * view's tag.
     */
    var listener: View.OnClickListener? = null

    // 为 1 时已领取的券显示“已领取”，否则显示“立即使用”
    var couponType: Int = 0

    private fun addItemToFloatLayout(helper: BaseViewHolder, goodsShopCardLayout: LinearLayout,list: List<ShopCoupon>) {
        // Rows are recycled, so cards from the previous binding are cleared before new ones are
        // added.
        goodsShopCardLayout.removeAllViews()
        for (item in list) {
            View.generateViewId()
            val child = LayoutInflater.from(mContext)
                .inflate(R.layout.adapter_shop_goods_card_child_item, goodsShopCardLayout, false)

            // Type 2 shows the coupon's own name, type 1 a fixed goods-only text, and any other
            // type a threshold line; for example, min 100 gives 满100元可用 with the introduce text
            // under it.
            if (item.type == 2) {

                child.findViewById<TextView>(R.id.tvCardTotal).setText(item.name)
                child.findViewById<TextView>(R.id.tvCardDesc).setText("")

            } else if (item.type == 1) {

                child.findViewById<TextView>(R.id.tvCardTotal).setText("特定商品可用")
                child.findViewById<TextView>(R.id.tvCardDesc).setText("")

            } else {

                child.findViewById<TextView>(R.id.tvCardTotal).setText("满" + item.min + "元可用")
                child.findViewById<TextView>(R.id.tvCardDesc).setText(item.introduce)

            }
            child.findViewById<TextView>(R.id.tvCardPrice).setText("￥"+item.discount)
            child.findViewById<TextView>(R.id.tvCardDate).setText("有效期至"+item.endTime)
            child.findViewById<TextView>(R.id.tvGet).setTag(item)

            goodsShopCardLayout.addView(child)
            child.findViewById<TextView>(R.id.tvGet).setOnClickListener(listener)
            // 0代表可领取 1代表已领取
            if (item.obtain == 0) {
                child.findViewById<TextView>(R.id.tvGet).setText("立即领取")
            } else {
                // A coupon that has been obtained reads 已领取 when couponType is 1 and 立即使用
                // otherwise.
                child.findViewById<TextView>(R.id.tvGet).setText(if (couponType == 1) "已领取" else "立即使用")

            }

        }

    }


    override fun convert(helper: BaseViewHolder, item: Pair<Int, List<ShopCoupon>>) {

        when (item.first) {
            0 -> helper.setText(R.id.tvName, "店铺满减")
            1 -> helper.setText(R.id.tvName, "商品减免")
            2 -> helper.setText(R.id.tvName, "运费减免")
        }
        val goodsShopCardLayout = helper.getView<LinearLayout>(R.id.layTags)
        // A null or empty coupon list clears the layout so no cards stay from a recycled row.
        if (item.second == null || item.second.isNullOrEmpty()) {
            goodsShopCardLayout.removeAllViews()

        } else {
            addItemToFloatLayout(helper,goodsShopCardLayout,item.second!!)

        }

    }

    fun setType(type : Int){
        couponType = type
    }

}
