/*
 * Fetches one book-store detail record through ServiceModel and passes it to the attached view.
 * Loading is shown before the request and dismissed in whichever of onNext or onError runs.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel

class BookStoreDetailPresenter : BasePresenter<BookStoreDetailContract.View>(), BookStoreDetailContract.Presenter {
    override fun requestBookStoreDetail(id: Int, typeId: String) {
        mRootView?.apply {
            showLoading()
        }
        ServiceModel.requestBookStoreDetail(id, typeId)
                .subscribe(object : ErrorHandleSubscriber<Response<BookStoreDetail>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<BookStoreDetail>) {
                        mRootView?.dismissLoading()
                        // On a non-OK code the view gets no update call, only the dismissed
                        // loading and a toast of the server's message.
                        if (data.code == Constant.OK) {
                            mRootView?.updateData(data.data)
                        } else {
                            ToastUtils.showShort(data.message)
                        }
                    }

                    // super.onError runs first so that App.rxErrorHandler still sees the
                    // throwable. The toast text is fixed and does not depend on the error.
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                    }

                })
    }
}
