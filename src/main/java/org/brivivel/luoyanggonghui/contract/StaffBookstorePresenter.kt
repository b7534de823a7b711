/*
 * Loads the staff bookstore screen. requestStaffBookstoreList fetches a page of BookStoreNews for
 * a typeId and a key through ServiceModel and wraps the request in the view's loading indicator.
 * getHomeBanner fetches banners through HomeModel. List failures show a toast in addition to going
 * to App.rxErrorHandler, while banner failures go only to the handler. The view gets the banner
 * type back with each result, so several banner requests can be in flight at once.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.net.ServiceModel

class StaffBookstorePresenter : BasePresenter<StaffBookstoreContract.View>(), StaffBookstoreContract.Presenter {

    override fun requestStaffBookstoreList(page: Int, size: Int, typeId: String, key: String) {
        // Every path after this one dismisses the indicator, in onError and in onNext, so it
        // clears whether the request fails or gets a reply.
        mRootView?.showLoading()
        ServiceModel.requestStaffBookstoreList(page, size, typeId, key)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<BookStoreNews>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        // super.onError passes the error to App.rxErrorHandler before the toast
                        // appears.
                        super.onError(t)
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<CommonList<BookStoreNews>>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK) {
                            // typeId "0" fills the upper group (工会书屋), any other the lower one.
                            if (typeId == "0") {
                                mRootView?.updateTopGroup(it.data)
                            } else {
                                mRootView?.updateBottomGroup(it.data)
                            }
                        } else {
                            // A non-OK reply shows the server's message and leaves both groups
                            // unchanged.
                            ToastUtils.showShort(it.message)
                        }
                    }
                })
    }

    override fun getHomeBanner(type: String) {
        HomeModel.requestBanner(type)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Banner>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<List<Banner>>) {
                        if (it.code == Constant.OK && it.data != null) {
                            // The request's type is passed back with the list so the view can
                            // match the result to the request that asked for it.
                            mRootView?.setBannerData(type, it.data)
                        }
                    }
                })
    }
}
