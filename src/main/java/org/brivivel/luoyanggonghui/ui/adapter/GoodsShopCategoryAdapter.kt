/*
 * Shows one shop category per row, with its children as fixed-size text buttons in a
 * QMUIFloatLayout that wraps them onto new lines. The row name and each child button are
 * registered with the adapter's child-click mechanism, so clicks arrive through BaseQuickAdapter's
 * item-child click listener. A child button's tag holds its ShopCategory, so a handler can tell
 * which child was tapped.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIFloatLayout

import android.view.View
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.ShopCategory

class GoodsShopCategoryAdapter(data: MutableList<ShopCategory>, layoutResId: Int) :
    BaseQuickAdapter<ShopCategory, BaseViewHolder>(layoutResId, data) {


    private fun addItemToFloatLayout(helper: BaseViewHolder, goodsShopCategoryLayout: QMUIFloatLayout, list: List<ShopCategory>) {
        goodsShopCategoryLayout.removeAllViews()
        for (item in list) {
            // Each button needs its own id because helper.addOnClickListener registers views by
            // id.
            val viewId = View.generateViewId()
            val btn = TextView(mContext)
            btn.id = viewId
            // The button is 146 by 36 dp, converted to pixels for the current screen density.
            val layoutParams = ViewGroup.LayoutParams(
                QMUIDisplayHelper.dp2px(mContext, 146),
                QMUIDisplayHelper.dp2px(mContext, 36)
            )
            btn.setBackgroundResource(R.drawable.public_gray_corners_5)
            btn.tag = item
            btn.text = item.name
            btn.textSize = 14f
            btn.gravity = Gravity.CENTER_VERTICAL
            btn.setPadding(QMUIDisplayHelper.dp2px(mContext, 10), 0, 0, 0)
            btn.setTextColor(mContext.resources.getColor(R.color.public_color_3E3E3E))
            goodsShopCategoryLayout.addView(btn, layoutParams)
            helper.addOnClickListener(viewId)

        }
    }

    override fun convert(helper: BaseViewHolder, item: ShopCategory) {
        helper.setText(R.id.tvName, item.name)
        helper.addOnClickListener(R.id.tvName)
        val goodsShopCategoryLayout = helper.getView<QMUIFloatLayout>(R.id.layTags)
        // Without children the float layout is emptied, so buttons from a recycled row do not
        // remain.
        if (item.children == null || item.children.isNullOrEmpty()) {
            goodsShopCategoryLayout.removeAllViews()

        } else {
            addItemToFloatLayout(helper,goodsShopCategoryLayout,item.children!!)

        }

    }


}
