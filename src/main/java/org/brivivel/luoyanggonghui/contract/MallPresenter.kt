/*
 * Drives the mall home screen: each method sends one ShopModel or HomeModel request and hands the
 * result to the attached view. The view may be null, so every view call is then skipped. Only
 * getGoods shows the loading indicator itself; the filter and activity-tag requests just dismiss
 * it when they finish. Failures reach App.rxErrorHandler through super.onError, then the view
 * where a handler is overridden.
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

class MallPresenter : BasePresenter<MallContract.View>(), MallContract.Presenter {

    override fun getGoods(type: String, page: Int, size: Int) {
        mRootView?.showLoading()
        // The category id passed is null, so the home list is requested without a category; page
        // and size pass through unchanged.
        ShopModel.requestMallHomeGoods(page, size, null)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<Goods>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        // TYPE_ERROR_NET is used for a failed request; TYPE_ERROR_OTHER below is
                        // used for a response with a non-OK code.
                        mRootView?.updateEmptyView(EmptyViewUtils.TYPE_ERROR_NET)
                    }

                    override fun onNext(it: Response<CommonList<Goods>>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK) {
                            // Only the rows of the paged list reach the view.
                            mRootView?.updateGoodList(it.data.rows)
                        } else {
                            mRootView?.updateEmptyView(EmptyViewUtils.TYPE_ERROR_OTHER)
                        }
                    }
                })
    }

    override fun getHomeBanner(type: String) {
        // No onError is overridden here, so a banner failure is left entirely to
        // App.rxErrorHandler and the view keeps its current banner.
        HomeModel.requestBanner(type).subscribe(object : ErrorHandleSubscriber<Response<List<Banner>>>(App.rxErrorHandler) {
            override fun onNext(it: Response<List<Banner>>) {
                // A null or empty list leaves the existing banner untouched instead of refreshing
                // it to nothing.
                if (it.data != null && !it.data.isEmpty()) {
                    mRootView?.refreshBanner(it.data)
                }
            }
        })
    }

    override fun requestFilterCategory(page: Int, size: Int) {
        ShopModel
                .requestFilterCategory(page, size, null)
                .subscribe(object : ErrorHandleSubscriber<Response<GoodsFilter>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<GoodsFilter>) {
                        mRootView?.dismissLoading()
                        // Both a non-OK code and a null body are ignored, so the view keeps its
                        // previous modules.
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
                        // Same rule as the filter request: tags reach setActivityModules only with
                        // an OK code and non-null data.
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.setActivityModules(it.data)
                        }
                    }

                })
    }

}
