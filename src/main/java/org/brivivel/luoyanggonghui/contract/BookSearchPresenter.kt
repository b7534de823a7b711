/*
 * Loads book lists for a search screen from ServiceModel and hands the results to the attached
 * view. Each request subscribes with an ErrorHandleSubscriber built on App.rxErrorHandler. A
 * success code passes the data to one of the view's update methods, any other code toasts the
 * server message, and a stream error toasts a fixed failure text. The two paged methods show
 * loading before subscribing and dismiss it on both the success and error paths, while the
 * hot-list request shows none. Every view call goes through the nullable mRootView, so view
 * updates are skipped when no view is attached.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel

class BookSearchPresenter : BasePresenter<BookSearchContract.View>(), BookSearchContract.Presenter {
    /**
     * Uses the same endpoint as requestBookList, but it always delivers the result to
     * updateHotDataRetry whatever the size. This gives the retry path its own view callback.
     */
    override fun requestBookListRetry(page: Int, size: Int, id: Int, name: String) {
        mRootView?.apply {
            showLoading()
        }
        ServiceModel.requestBookList(page, size, id, name)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<BookStoreDetail>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<CommonList<BookStoreDetail>>) {
                        mRootView?.dismissLoading()
                        if (data.code == Constant.OK) {
                            mRootView?.updateHotDataRetry(data.data)
                        } else {
                            ToastUtils.showShort(data.message)
                        }
                    }

                    // super.onError runs first so that App.rxErrorHandler still receives the
                    // failure. Loading is then dismissed before the toast.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                    }

                })
    }

    /**
     * Shows no loading indicator and has no dismiss step, so a failure here only toasts.
     */
    override fun requestHotBookList() {
        ServiceModel.requestHotBookList()
                .subscribe(object : ErrorHandleSubscriber<Response<List<BookStoreDetail>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<List<BookStoreDetail>>) {
                        if (data.code == Constant.OK) {
                            mRootView?.updateHotGroup(data.data)
                        } else {
                            ToastUtils.showShort(data.message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                    }

                })
    }

    override fun requestBookList(page: Int, size: Int, id: Int, name: String) {
        mRootView?.apply {
            showLoading()
        }
        ServiceModel.requestBookList(page, size, id, name)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<BookStoreDetail>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<CommonList<BookStoreDetail>>) {
                        mRootView?.dismissLoading()
                        if (data.code == Constant.OK) {
                            // a page size of 10 is the hot-list request
                            if (size == 10) {
                                mRootView?.updateHotData(data.data)
                            } else {
                                mRootView?.updateData(data.data)
                            }
                        } else {
                            ToastUtils.showShort(data.message)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                    }

                })
    }
}
