/*
 * Binds one ShopCoupon per row: a headline, amount, description and expiry date, plus a tvGet
 * button whose text, background and enabled state follow item.obtain.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.ShopCoupon

class GoodsShopCouponAdapter(data: MutableList<ShopCoupon>, layoutResId: Int) :
    BaseQuickAdapter<ShopCoupon, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: ShopCoupon) {
        // Type 2 shows the coupon name; other types show the threshold, for example min 50 gives
        // 满50元可用.
        if (item.type == 2) {
            helper.setText(R.id.tvCouponTotal, item.name)
        } else {
            helper.setText(R.id.tvCouponTotal, "满" + item.min + "元可用")
        }
        helper.setText(R.id.tvCouponPrice, "￥" + item.discount)
        helper.setText(R.id.tvCouponDesc, item.introduce)
        helper.setText(R.id.tvCouponEndTime, "有效期至" + item.endTime)

        val view = helper.getView<TextView>(R.id.tvGet)

        if (item.obtain == 0) {
            // Only coupons not yet claimed register tvGet for the adapter's child-click listener;
            // claimed ones are also disabled, so taps on them do nothing.
            helper.addOnClickListener(R.id.tvGet)
            helper.setText(R.id.tvGet, "立即领取")
            helper.setBackgroundRes(R.id.tvGet, R.drawable.public_bg_red_stroke_white_solid_corners_13)
            view.isEnabled = true
            view.setTextSize(13f)
        } else {
            helper.setText(R.id.tvGet, "已领取")
            helper.setBackgroundRes(R.id.tvGet, R.color.public_color_f8f2f1)
            view.textSize = 15f
            view.isEnabled = false
        }

    }


}
