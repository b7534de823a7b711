/*
 * Exposes shop, cart, address, coupon, order and payment requests as functions that each call one
 * RetrofitManager.service method and return its Observable after composition. The caller's
 * arguments go straight into that service call, and the result comes back as a Response whose
 * payload type varies by method, from String acknowledgements to lists and detail objects. No
 * state is kept between calls. The only value read from outside the arguments is the logged-in
 * user id in the batch cart delete. Two names are overloaded, so the argument list decides which
 * service call and payload type a caller gets.
 */
package org.brivivel.luoyanggonghui.net

import io.reactivex.Observable
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsDetail
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.GoodsList
import org.brivivel.luoyanggonghui.model.Order
import org.brivivel.luoyanggonghui.model.Province
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.SearchPageBean
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopCoupon
import org.brivivel.luoyanggonghui.model.ShopDetail
import org.brivivel.luoyanggonghui.model.WelfareDetail

/**
 * Thin wrapper over RetrofitManager.service. Every method passes its arguments on unchanged and
 * applies SchedulerUtils.ioToMain() through compose. Nothing is validated, cached or retried here,
 * so callers handle empty, null and failing responses.
 */
class ShopModel {
    /**
     * Holding the functions in a companion object lets callers write ShopModel.requestX without
     * creating an instance, and there is no instance state for them to share.
     */
    companion object {

        /**
         * 地址-添加
         */
        fun requestAddressAdd(address: Address): Observable<Response<String>> {
            // The Address object is handed over whole, so whatever fields the caller filled in are
            // what the service receives.
            return RetrofitManager.service.requestAddressAdd(address).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 地址-删除
         */
        fun requestAddressDelete(address: Address): Observable<Response<String>> {
            return RetrofitManager.service.requestAddressDelete(address).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 地址-列表
         */
        fun requestAddressList(page: Int, size: Int, userId: Int): Observable<Response<List<Address>>> {
            // This overload is told apart from the no-argument requestAddressList below only by
            // its parameters, and it yields List<Address> rather than List<Province>.
            return RetrofitManager.service.requestAddressList(userId).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 地址-修改
         */
        fun requestAddressUpdate(address: Address): Observable<Response<String>> {
            return RetrofitManager.service.requestAddressUpdate(address).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * app 气泡赠送积分
         */
        fun requestAppConditionList(page: Int, size: Int, type: String): Observable<Response<CommonList<Goods>>> {
            // page, size and type are forwarded in this order, so the caller controls paging
            // directly.
            return RetrofitManager.service.requestAppConditionList(page, size, type).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * cart-list
         */
        fun requestCart(userId: Int): Observable<Response<GoodsList>> {
            // The service method called here is requestShopCartList, so a search for requestCart
            // in the service finds nothing.
            return RetrofitManager.service.requestShopCartList(userId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * 购物车商品添加
         */
        fun requestCartAdd(mallid: String, addressId: Int, userId: Int): Observable<Response<String>> {
            // The goods identifier here is a String, while requestSingleAdd takes an Int goodsId
            // and also a quantity.
            return RetrofitManager.service.requestCartAdd(mallid, addressId, userId).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * collection-batch
         */
        fun requestCollectionByIds(ids: String): Observable<Response<String>> {
            return RetrofitManager.service.requestCollectionByIds(ids).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * 购物车商品删除,用于多个商品
         * 商品主键id （多个则英文逗号分隔) 例子1,2,3
         */
        fun requestDeleteByIds(ids: String): Observable<Response<String>> {
            // The user id is not a parameter; App.loginUser.id is read when this function runs, so
            // a user must already be logged in, and the request is tied to whoever is logged in at
            // that moment.
            return RetrofitManager.service.requestDeleteByIds(ids, App.loginUser.id).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商品分类列表
         * @param pId       分类ID
         */
        fun requestFilterCategory(page: Int, size: Int, pId: Int? = null): Observable<Response<GoodsFilter>> {
            // pId defaults to null, so a call such as requestFilterCategory(1, 20) forwards null
            // for the category and leaves its handling to the service method.
            return RetrofitManager.service.requestFilterCategory(page, size, pId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * 商品-详情
         * @param id 商品编号
         */
        fun requestGoodsDetail(userId: Int, id: String): Observable<Response<GoodsDetail>> {
            // userId comes before the goods id, and the two have different types, so swapping them
            // does not compile.
            return RetrofitManager.service.requestGoodsDetail(userId, id).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商品搜索-列表
         */
        fun requestGoodsSearch(bean: SearchPageBean): Observable<Response<CommonList<Goods>>> {
            // This overload takes all search criteria bundled in a SearchPageBean and yields a
            // paged CommonList, while the eight-argument overload yields a plain List.
            return RetrofitManager.service.requestGoodsSearch(bean).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商城首页数据
         * @param pId       分类ID
         */
        fun requestMallHomeGoods(page: Int, size: Int, pId: Int? = null): Observable<Response<CommonList<Goods>>> {
            // Like requestFilterCategory, this passes a null pId through when the caller omits it.
            return RetrofitManager.service.requestMallHomeGoods(page, size, pId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * order-detail
         */
        fun requestOrderDetail(userId: Int, orderNumber: String): Observable<Response<Order>> {
            // The order is looked up by an order number String together with the user id.
            return RetrofitManager.service.requestOrderDetail(userId, orderNumber).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * This takes the same orderSn and orderType pair as requestPay but calls the service's
         * requestOrderResult.
         */
        fun requestOrderResult(orderSn: String, orderType: String): Observable<Response<String>> {
            return RetrofitManager.service.requestOrderResult(orderSn, orderType).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * pay-pay-call-back
         */
        fun requestPay(orderSn: String, orderType: String): Observable<Response<String>> {
            // orderSn and orderType are both Strings, so swapping them still compiles but sends
            // each value in the other's place.
            return RetrofitManager.service.requestPay(orderSn, orderType).compose(SchedulerUtils.ioToMain())
        }

        /**
         * shop-category-list
         */
        fun requestShopCategoryList(id: Int): Observable<Response<List<ShopCategory>>> {
            return RetrofitManager.service.requestShopCategoryList(id).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * shop-coupon-get
         */
        fun requestShopCouponGet(couponId: Int, userId: Int): Observable<Response<Any>> {
            // The payload type is Any, so a caller that needs the data must cast it, and one that
            // checks only the Response wrapper can ignore it.
            return RetrofitManager.service.requestShopCouponGet(couponId, userId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * shop-coupon-list
         */
        fun requestShopCouponList(id: Int, userId: Int): Observable<Response<List<ShopCoupon>>> {
            // The coupon list depends on both the id and the userId, so two users may get
            // different lists for the same id.
            return RetrofitManager.service.requestShopCouponList(id, userId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * 单个产品加入购物车
         * @param quantity  购物车中的数量
         * @param userId    用户id
         */
        fun requestSingleAdd(goodsId: Int, addressId: Int, quantity: Int, userId: Int): Observable<Response<String>> {
            // All four arguments are Ints and are forwarded in this order, so a misordered call
            // compiles and sends wrong values.
            return RetrofitManager.service.requestSingleAdd(goodsId, addressId, quantity, userId).compose(
                SchedulerUtils.ioToMain())
        }

        /**
         * 购物车商品修改,用于单个商品
         * @param userid    用户id
         * @param productId 产品ID
         * @param amount    购物车中的数量
         */
        fun requestUpdateCart(userid: Int, productId: Int, amount: Int): Observable<Response<String>> {
            // userid, productId and amount are all Ints and keep this order, so a call such as
            // requestUpdateCart(5, 12, 3) sets the amount to 3 for product 12 and user 5.
            return RetrofitManager.service.requestUpdateCart(userid, productId, amount).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 省市区
         */
        fun requestAddressList(): Observable<Response<List<Province>>> {
            // This overload takes no arguments and returns the province tree used for address
            // selection, not the user's saved addresses.
            return RetrofitManager.service.requestAddressList().compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商品-搜索
         */
        fun requestGoodsSearch(page: Int, size: Int, sotreId: Int, word: String,
                               form: String, sortType: String, storeCategoryId: Int,
                               storeCategoryIdL2: Int): Observable<Response<List<Goods>>> {
            // The eight arguments go out in the same positions. form and sortType are both
            // Strings, and sotreId, storeCategoryId and storeCategoryIdL2 are all Ints, so
            // misplaced values within either group compile but send wrong criteria.
            return RetrofitManager.service.requestGoodsSearch(page, size, sotreId, word, form,
                sortType, storeCategoryId, storeCategoryIdL2).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * goods-score
         */
        fun requestGoodsScore(): Observable<Response<Int>> {
            // The payload is a single Int rather than a list or object.
            return RetrofitManager.service.requestGoodsScore().compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * home-activity-tag
         */
        fun requestHomeActivityTag(): Observable<Response<List<ActivityTag>>> {
            return RetrofitManager.service.requestHomeActivityTag().compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商户店主详情
         */
        fun requestShopDetail(id: Int): Observable<Response<WelfareDetail>> {
            // The payload type is WelfareDetail, while requestShopHome for the same id returns
            // ShopDetail, so the two results are parsed into different models.
            return RetrofitManager.service.requestShopDetail(id).compose(
                SchedulerUtils.ioToMain()
            )
        }

        /**
         * 商户店主详情-首页
         */
        fun requestShopHome(id: Int): Observable<Response<ShopDetail>> {
            // A caller that needs both the detail and the home data issues two separate requests,
            // since nothing here combines them.
            return RetrofitManager.service.requestShopHome(id).compose(
                SchedulerUtils.ioToMain()
            )
        }
    }

}
