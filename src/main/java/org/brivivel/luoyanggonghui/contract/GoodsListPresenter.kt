/*
 * Fetches goods lists, search results, filter categories, shop categories, coupons and shop detail
 * through ShopModel, and pushes each result to the attached GoodsListContract.View. Every request
 * has the same shape: it subscribes with an ErrorHandleSubscriber bound to App.rxErrorHandler,
 * dismisses the view's loading state on both success and failure, checks response.code against
 * Constant.OK, and routes the payload to a view update method or to an error or empty callback.
 * The view is reached only through the nullable mRootView, so callbacks that arrive while no view
 * is attached are skipped. Only requestShopCouponGet and searchAllGoods show the loading state
 * themselves; the other methods only dismiss it.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.SearchPageBean
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopCoupon
import org.brivivel.luoyanggonghui.model.ShopDetail
import org.brivivel.luoyanggonghui.net.ShopModel

class GoodsListPresenter : BasePresenter<GoodsListContract.View>(), GoodsListContract.Presenter {
    override fun getGoods(page: Int, size: Int, type: String) {
        // Paged goods query by type; the server's total count is passed to the view together with
        // each page of rows.
        ShopModel.requestAppConditionList(page, size, type)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<Goods>>>(App.rxErrorHandler) {
                // On a transport or parsing failure, super.onError first hands t to the shared
                // rxErrorHandler, then the view leaves loading and shows its error state; every
                // subscriber in this class repeats this pattern.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<CommonList<Goods>>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        // An OK reply can still lack data or rows, and that case goes to
                        // adapterNull instead of updateAdapter. The total falls back to 0 when
                        // data itself is null, so data = null gives adapterNull(0).
                        if (response.data != null && response.data.rows != null) {
                            mRootView?.updateAdapter(response.data.rows, response.data.total)
                        } else {
                            mRootView?.adapterNull(response.data?.total ?: 0)
                        }
                    } else {
                        // A non-OK code is shown as an error, not as an empty page.
                        mRootView?.adapterError()
                    }
                }
            })
    }

    fun requestFilterCategory(page: Int, size: Int) {
        ShopModel.requestFilterCategory(page, size)
            .subscribe(object : ErrorHandleSubscriber<Response<GoodsFilter>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<GoodsFilter>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        // With an OK code but null data, the view gets nothing beyond the
                        // dismissed loading state.
                        if (response.data != null) {
                            mRootView?.updateCategoryTag(response.data)
                        }
                    } else {
                        mRootView?.adapterError()
                    }
                }
            })
    }

    override fun requestGoodsSearch(
        page: Int, size: Int, sotreId: Int, word: String,
        form: String,
        sortType: String,
        storeCategoryId: Int,
        storeCategoryIdL2: Int
    ) {
        // Searches within a store by keyword, form, sort type and two category levels; the
        // arguments are forwarded to ShopModel in the same order they arrive.
        ShopModel.requestGoodsSearch(
            page, size, sotreId, word, form, sortType, storeCategoryId, storeCategoryIdL2
        ).subscribe(object : ErrorHandleSubscriber<Response<List<Goods>>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                mRootView?.dismissLoading()
                mRootView?.adapterError()
            }

            override fun onNext(response: Response<List<Goods>>) {
                mRootView?.dismissLoading()
                if (response.code == Constant.OK) {
                    // toMutableList hands the view a new mutable list rather than the response's
                    // own list.
                    mRootView?.updateGoodsSearchList(response.data.toMutableList())
                } else {
                    // Unlike getGoods, a rejected search only shows the server message as a toast,
                    // without calling adapterError, so the view's current list is left as it was.
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    /**
     * 请求商铺分类列表
     *
     * @param id
     */
    fun requestShopCategoryList(id: Int) {
        ShopModel.requestShopCategoryList(id)
            .subscribe(object : ErrorHandleSubscriber<Response<List<ShopCategory>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<List<ShopCategory>>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        mRootView?.updateShopCategory(response.data.toMutableList())
                    } else {
                        mRootView?.adapterError()
                    }
                }
            })
    }

    /**
     * 请求领取优惠券
     *
     * @param coupon
     * @param userId
     */
    fun requestShopCouponGet(coupon: ShopCoupon, userId: Int) {
        // Loading is shown before the request is sent, and the dismissLoading call in either
        // callback closes it.
        mRootView?.showLoading()
        // Only the coupon's id is sent. On success the same coupon object passed in is given to
        // updateShopCouponGet, because the Any-typed response.data is never read.
        ShopModel.requestShopCouponGet(coupon.id, userId)
            .subscribe(object : ErrorHandleSubscriber<Response<Any>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<Any>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        mRootView?.updateShopCouponGet(coupon)
                    } else {
                        // A refused claim is reported as a toast with the server message, not as
                        // the adapter error state.
                        ToastUtils.showShort(response.message)
                    }
                }
            })
    }

    /**
     * 请求优惠券列表
     *
     * @param id
     * @param userId
     */
    fun requestShopCouponList(id: Int, userId: Int) {
        ShopModel.requestShopCouponList(id, userId)
            .subscribe(object : ErrorHandleSubscriber<Response<List<ShopCoupon>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<List<ShopCoupon>>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        mRootView?.updateShopCouponList(response.data.toMutableList())
                    } else {
                        mRootView?.adapterError()
                    }
                }
            })
    }

    /**
     * 请求商铺主页数据
     *
     * @param id
     */
    fun requestShopDetail(id: Int) {
        ShopModel.requestShopHome(id)
            .subscribe(object : ErrorHandleSubscriber<Response<ShopDetail>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<ShopDetail>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        // The shop detail payload is passed to the view as received, with no
                        // further checks.
                        mRootView?.updateShopDetail(response.data)
                    } else {
                        mRootView?.adapterError()
                    }
                }
            })
    }

    override fun searchAllGoods(bean: SearchPageBean) {
        // Loading is shown up front here, as in requestShopCouponGet.
        mRootView?.showLoading()
        // The whole query travels in the SearchPageBean; an OK reply goes to updateAdapter with
        // rows and total, just as in getGoods.
        ShopModel.requestGoodsSearch(bean)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<Goods>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.adapterError()
                }

                override fun onNext(response: Response<CommonList<Goods>>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        mRootView?.updateAdapter(response.data.rows, response.data.total)
                    } else {
                        // Here a non-OK code goes to adapterNull with the total (0 without data),
                        // whereas getGoods sends it to adapterError.
                        mRootView?.adapterNull(response.data?.total ?: 0)
                    }
                }
            })
    }
}
