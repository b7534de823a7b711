/*
 * Lists a shop's coupons grouped by coupon type and lets the user claim them, driven by
 * GoodsListPresenter. mInit attaches the presenter, reads the store id and builds the list. The
 * first request waits for onLazyInitView. The presenter answers through updateShopCouponList,
 * which groups the coupons and fills the adapter, or through adapterError. Claim taps go back to
 * the presenter, and updateShopCouponGet marks the coupon as obtained. Scrolling and "use" taps
 * are forwarded to the host activity, which must be a GoodsShopDetailActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils

import kotlinx.android.synthetic.main.fragment_goods_shop_category.*

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.contract.GoodsListContract
import org.brivivel.luoyanggonghui.contract.GoodsListPresenter
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopCoupon
import org.brivivel.luoyanggonghui.model.ShopDetail
import org.brivivel.luoyanggonghui.ui.adapter.GoodsShopCardAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

class GoodsShopTabCardFragment : BaseFragment(), GoodsListContract.View {
    override fun dismissLoading() {
        dismiss()
    }

    companion object {
        fun newInstance(args: Bundle?): GoodsShopTabCardFragment = GoodsShopTabCardFragment().apply {
            arguments = args
        }
    }

    private val mPresenter: GoodsListPresenter by lazy { GoodsListPresenter() }


    override fun getContextViewId(): Int {
        return R.layout.fragment_goods_shop_category
    }
    /**
     * Read from the "storeId" argument, defaulting to 0, and reused for every coupon-list request,
     * including retries.
     */
    var sotreId = 0
    /**
     * Each pair holds a coupon type and that type's coupons. This is the list first handed to the
     * adapter.
     */
    private var datas = mutableListOf<Pair<Int,List<ShopCoupon>>>()

    private lateinit var adapter: GoodsShopCardAdapter

    private fun initRecyclerView() {
        adapter = GoodsShopCardAdapter(datas,R.layout.adapter_shop_goods_card)
        mRecyclerView.layoutManager = LinearLayoutManager(act)
        mRecyclerView.adapter = adapter
        val decoration = DividerItemDecoration(act, LinearLayoutManager.VERTICAL)
        decoration.setDrawable(resources.getDrawable(R.drawable.divider_height_5))
        mRecyclerView.addItemDecoration(decoration)

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // distance holds the previous offset, so distance - offset is negative when
                // scrolling down. For example, 120 to 200 gives -80 and calls updateTop(false).
                // Going from 30 to 0 gives 30 at offset 0 and calls updateTop(true). Going from
                // 200 to 150 gives 50 but not offset 0, so no call is made.
                val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()

                distance -= computeVerticalScrollOffset

                if (distance < 0){
                    (act as GoodsShopDetailActivity).updateTop(false)
                }else{
                    if (computeVerticalScrollOffset == 0){
                        (act as GoodsShopDetailActivity).updateTop(true)
                    }
                }


                // Stores the current offset for the next callback to compare against.
                distance = computeVerticalScrollOffset
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        adapter.bindToRecyclerView(mRecyclerView)
        adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
        // Tapping the empty view retries the coupon-list request, for example after a network
        // error.
        adapter.emptyView.setOnClickListener { mPresenter.requestShopCouponList(sotreId, App.loginUser.id) }
        adapter.listener = View.OnClickListener { it ->
            when (it) {
                is TextView -> {
                    // Branches on the button's displayed text. The claim text needs a ShopCoupon
                    // in the view's tag. The use text asks the host to open page 1 with empty
                    // arguments.
                    if ("立即领取" == it.text) {
                        it.tag?.let {  coupon ->
                            if (coupon is ShopCoupon) {
                                LogUtils.d("item.name:" + coupon.name)
                                mPresenter.requestShopCouponGet(coupon, App.loginUser.id)
                            }
                        }
                    } else if ("立即使用" == it.text) {
                        (act as GoodsShopDetailActivity).toNextPage(1, HashMap<String,Any>())
                    }
                }
            }
        }
    }
    /**
     * Last seen vertical scroll offset, starting at 0, shared with the scroll listener above.
     */
    var distance = 0


    /**
     * Sets obtain = 1 on the returned coupon and redraws the whole list.
     */
    override fun updateShopCouponGet(data: ShopCoupon) {
        data.obtain = 1
        adapter.notifyDataSetChanged()
    }

    override fun updateShopCouponList(data: MutableList<ShopCoupon>) {
        super.updateShopCouponList(data)

        // mutableMapOf keeps insertion order, so groups appear in the order their type first
        // occurs. For example, types [2, 1, 2] for a, b, c become [(2, [a, c]), (1, [b])].
        val list = mutableMapOf<Int, MutableList<ShopCoupon>>()

        data.forEach {
            if (list.containsKey(it.type)) {
                list[it.type]!!.add(it)
            } else {
                list[it.type] = mutableListOf(it)
            }
        }
         adapter.setNewData(list.toList())
        // An empty response leaves no groups, so the no-coupons message is shown instead.
        if (adapter.data.isNullOrEmpty()){
            EmptyViewUtils.showNoDataEmpty2(adapter.emptyView,"商家暂未发放优惠券哦！")
        }
    }

    /**
     * This callback and the ones below it only defer to the contract's default handling, because
     * this fragment shows coupons only.
     */
    override fun updateGoodsSearchList(data: MutableList<Goods>) {
        super.updateGoodsSearchList(data)
    }

    override fun updateShopCategory(data: MutableList<ShopCategory>) {
        super.updateShopCategory(data)
    }

    override fun updateShopDetail(mData: ShopDetail) {
        super.updateShopDetail(mData)
    }

    override fun updateCategoryTag(tag: GoodsFilter) {
        super.updateCategoryTag(tag)
    }

    override fun updateAdapter(data: MutableList<Goods>, filterId: Int) {
        super.updateAdapter(data, filterId)
    }

    override fun updateData(args: Map<String, Any>) {
        if (args.isNotEmpty()) {
            // A non-empty map must hold a ShopCoupon under "item"; otherwise the cast throws.
            val item = args["item"] as ShopCoupon
            mPresenter.requestShopCouponGet(item, App.loginUser.id)
        }
    }

    override fun adapterError() {
        super.adapterError()
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
    }

    override fun adapterNull(filterId: Int) {
        super.adapterNull(filterId)
    }

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        // Arguments must be set, for example through newInstance, or the !! throws.
        sotreId = getArguments()!!.getInt("storeId",0)
        initRecyclerView()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // This runs after mInit, so sotreId and the adapter already exist when the response
        // arrives.
        mPresenter.requestShopCouponList(sotreId, App.loginUser.id)
    }

    override fun showLoading() {
        show(false)
    }

}
