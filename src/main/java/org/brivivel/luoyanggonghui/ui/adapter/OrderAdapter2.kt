/*
 * Renders a flat list of order rows of three kinds: a header with the order number and state
 * label, one row per goods item, and a footer with totals and action buttons. The init block maps
 * each type constant to a layout, and convert switches on the holder's view type and casts the
 * item to the bean class for that type, so each item's reported type must match its class. Footer
 * buttons register clicks through the adapter, and which of them show depends on the order's
 * payment state.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.Order
import org.brivivel.luoyanggonghui.model.OrderFooterBean
import org.brivivel.luoyanggonghui.model.OrderHeaderBean

class OrderAdapter2 (data : MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        LogUtils.d("helper.itemViewType:" + helper.itemViewType)
        // The view type is the item type returned by the MultiItemEntity, matched against the
        // companion constants.
        when (helper.itemViewType) {
            ORDER_HEADER -> {
                // An item that reports ORDER_HEADER but is not an OrderHeaderBean throws a
                // ClassCastException here.
                val bean = item as OrderHeaderBean
                //订单号
                helper.setText(R.id.tvOrderNumber, "订单号:  " + bean.orderNumber)
                //状态
                if (bean.payState == Order.ORDER_STATE_WAITPAY) { //待付款
                    helper.setText(R.id.tvStateTitle, "待付款")
                } else if (bean.payState == Order.ORDER_STATE_WAITPASS) { //待发货
                    helper.setText(R.id.tvStateTitle, "待发货")
                } else if (bean.payState == Order.ORDER_STATE_WAITSIGN) { //已发货
                    helper.setText(R.id.tvStateTitle, "已发货")
                } else if (bean.payState == Order.ORDER_STATE_POSTSALE) { //已完成
                    helper.setText(R.id.tvStateTitle, "已完成")
                } else if (bean.payState == Order.ORDER_STATE_ERROR) { //已关闭
                    helper.setText(R.id.tvStateTitle, "已关闭")
                }
            }

            ORDER_GOODS -> {
                val bean = item as Goods
                helper.setText(R.id.tvName, bean.name)
                //数量
                helper.setText(R.id.tvAmount, "x" + bean.amount)
                //单价
                if ("jf" == bean.orderType) {
                    helper.setText(R.id.tvPrice, bean.integralMoney!!.toInt().toString() + "积分")
                } else {
                    helper.setText(R.id.tvPrice, "￥" + bean.goodsMoney!!)
                }
                //图片
                var imageUrl = bean.goodsImg
                // goodsImg may hold several comma-separated URLs, and only the first is loaded:
                // "a.jpg,b.jpg" loads "a.jpg". A value without a comma is used as it is.
                if (imageUrl.contains(",")) {
                    imageUrl = imageUrl.split(",")[0]
                }
                App.loadImageWithGlide(imageUrl, helper.getView<View>(R.id.ivThumb) as ImageView)
            }

            ORDER_FOOTER -> {
                val bean = item as OrderFooterBean
                //合计
                if("jf" == bean.orderType){//积分商城
                    // The integral total is truncated with toInt, as on the goods rows, while the
                    // normal total prints money unchanged.
                    helper.setText(R.id.tvTotal, "共" + bean.goodsQuantity + "件商品 合计：" + bean.integralMoney.toInt() + "积分")
                } else {//正常商城
                    helper.setText(R.id.tvTotal, "共" + bean.goodsQuantity + "件商品 合计：￥" + bean.money)
                }
                //按钮显示
                if (bean.payState == Order.ORDER_STATE_WAITPAY) { //待付款
                    helper.setVisible(R.id.btn1, false)
                    helper.setVisible(R.id.btn2, true)
                    helper.setText(R.id.btn2, "去支付")
                    // addOnClickListener routes the click to the adapter's child-click listener,
                    // which receives the view id and so can tell btn1 from btn2.
                    helper.addOnClickListener(R.id.btn2)
                } else if (bean.payState == Order.ORDER_STATE_WAITPASS) { //待发货
                    helper.setVisible(R.id.btn1, false)
                    helper.setVisible(R.id.btn2, false)
                    helper.setText(R.id.btn2, "提醒发货")
                } else if (bean.payState == Order.ORDER_STATE_WAITSIGN) { //已发货
                    helper.setVisible(R.id.btn1, true)
                    helper.setVisible(R.id.btn2, true)
                    helper.setText(R.id.btn1, "查看物流")
                    helper.setText(R.id.btn2, "确认收货")
                    helper.addOnClickListener(R.id.btn2)
                    // In the shipped state both buttons are clickable, so the host must handle
                    // both ids.
                    helper.addOnClickListener(R.id.btn1)
                } else if (bean.payState == Order.ORDER_STATE_POSTSALE) { //已完成
                    helper.setVisible(R.id.btn2, false)
                    helper.setVisible(R.id.btn1, false)
                    helper.setText(R.id.btn1, "查看物流")
                } else if (bean.payState == Order.ORDER_STATE_ERROR) { //已关闭
                    helper.setVisible(R.id.btn2, false)
                    helper.setVisible(R.id.btn1, false)
                    helper.setText(R.id.btn1, "删除订单")
                }
            }
        }
    }

    /**
     * Each registration ties a type constant to the layout that holders of that type are inflated
     * from.
     */
    init {
        try {
            addItemType(ORDER_HEADER, R.layout.adapter_order_header_layout)//头部
            addItemType(ORDER_GOODS, R.layout.adapter_order_layout)//商品
            addItemType(ORDER_FOOTER, R.layout.adapter_order_fotter_layout)//底部
        } catch (e: Exception) {
        }
    }



    /**
     * These are the values each item must return as its item type, and they must stay distinct to
     * select the right layout and branch.
     */
    companion object {
        val ORDER_HEADER = 0
        val ORDER_GOODS = 1
        val ORDER_FOOTER = 2
    }
}
