/*
 * Runs the same request-and-forward flow as the mall home presenter, but getGoods and
 * requestFilterCategory carry a nullable pId into ShopModel. With a null pId they send exactly the
 * requests MallPresenter sends. Each call hands its result to the attached view if there is one.
 * Only getGoods shows the loading indicator, while the filter and tag requests only dismiss it on
 * completion. Banners and activity tags are requested without pId.
 */
package org.brivivel.luoyanggonghui.contract

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.net.ShopModel
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

class MallTypePresenter : BasePresenter<MallTypeContract.View>(), MallTypeContract.Presenter {

    override fun getGoods(type: String, page: Int, size: Int, pId: Int?) {
        mRootView?.showLoading()
        // page, size and pId are passed straight through, so a null pId yields the same request as
        // MallPresenter.getGoods.
        ShopModel.requestMallHomeGoods(page, size, pId)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<Goods>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        // TYPE_ERROR_NET is used for a failed request and TYPE_ERROR_OTHER below for
                        // a non-OK response code, matching MallPresenter.
                        mRootView?.updateEmptyView(EmptyViewUtils.TYPE_ERROR_NET)
                    }

                    override fun onNext(it: Response<CommonList<Goods>>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK) {
                            // Only the rows of the page reach the view; the other fields of
                            // CommonList are not passed on here.
                            mRootView?.updateGoodList(it.data.rows)
                        } else {
                            mRootView?.updateEmptyView(EmptyViewUtils.TYPE_ERROR_OTHER)
                        }
                    }
                })
    }

    override fun getHomeBanner(type: String) {
        // Banners are keyed by type only, and failures have no view callback, so they are left to
        // App.rxErrorHandler.
        HomeModel.requestBanner(type).subscribe(object : ErrorHandleSubscriber<Response<List<Banner>>>(App.rxErrorHandler) {
            override fun onNext(it: Response<List<Banner>>) {
                // Null or empty banner data is skipped so the current banner stays.
                if (it.data != null && !it.data.isEmpty()) {
                    mRootView?.refreshBanner(it.data)
                }
            }
        })
    }

    override fun requestFilterCategory(page: Int, size: Int, pId: Int?) {
        ShopModel
                .requestFilterCategory(page, size, pId)
                .subscribe(object : ErrorHandleSubscriber<Response<GoodsFilter>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<GoodsFilter>) {
                        mRootView?.dismissLoading()
                        // A non-OK code or null body leaves the view's modules as they were; only
                        // the indicator is cleared.
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.setModules(it.data)
                        }
                    }

                })
    }

    override fun requestHomeActivityTag() {
        ShopModel
                .requestHomeActivityTag()
                .subscribe(object : ErrorHandleSubscriber<Response<List<ActivityTag>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<List<ActivityTag>>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.setActivityModules(it.data)
                        }
                    }

                })
    }
}
