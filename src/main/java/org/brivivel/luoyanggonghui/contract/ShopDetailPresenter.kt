/*
 * Fetches one WelfareDetail by id and shows it. requestShopDetail raises the loading indicator,
 * and both outcomes clear it. Failures and non-OK codes reach the user as short toasts rather than
 * through the view.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.WelfareDetail
import org.brivivel.luoyanggonghui.net.ShopModel

class ShopDetailPresenter : BasePresenter<ShopDetailContract.View>(), ShopDetailContract.Presenter {

    override fun requestShopDetail(id: Int) {
        mRootView?.showLoading()
        ShopModel.requestShopDetail(id)
                .subscribe(object : ErrorHandleSubscriber<Response<WelfareDetail>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // The toast shows a fixed failure message after App.rxErrorHandler has
                        // received the error; the view gets no error callback.
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<WelfareDetail>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK) {
                            mRootView?.updateData(it.data)
                        } else {
                            // The server's own message is shown for a non-OK code, and the view's
                            // data is left unchanged.
                            ToastUtils.showShort(it.message)
                        }
                    }

                })
    }
}
