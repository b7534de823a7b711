/*
 * Asks ShopModel to start payment for an order, then hands the string it returns to the view's
 * toPay. Loading is shown while the request runs.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ShopModel

class GoodsPayPresenter : BasePresenter<GoodsPayContract.View>(), GoodsPayContract.Presenter {
    override fun pay(orderSn: String, orderType: String) {
        mRootView?.showLoading()
        ShopModel.requestPay(orderSn, orderType)
            .subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // After rxErrorHandler has seen the error, a failure shows a fixed toast here
                    // instead of calling a view error method.
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }

                override fun onNext(response: Response<String>) {
                    mRootView?.dismissLoading()
                    if (response.code == Constant.OK) {
                        // The string payload of an OK reply goes to toPay unchanged; a non-OK
                        // reply only shows the server message as a toast.
                        mRootView?.toPay(response.data)
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                }
            })
    }
}
