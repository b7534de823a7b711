/*
 * Loads one page of a user's addresses through ShopModel and hands the list to the view's adapter.
 * The loading indicator is shown before the request and dismissed in both callbacks.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ShopModel

class AddressListPresenter : BasePresenter<AddressListContract.View>(), AddressListContract.Presenter {

    /**
     * 请求地址列表信息
     */
    override fun getAddress(page: Int, size: Int, userId: Int) {
        mRootView?.showLoading()
        ShopModel.requestAddressList(page, size, userId).subscribe(object : ErrorHandleSubscriber<Response<List<Address>>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                // The error reaches App.rxErrorHandler through super.onError before this toast.
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }

            override fun onNext(response: Response<List<Address>>) {
                mRootView?.dismissLoading()
                // A non-OK response only dismisses loading. Nothing is shown and the adapter keeps
                // its old data.
                if (response.code == Constant.OK) {
                    mRootView?.updateAdatperData(response.data)
                }
            }
        })
    }

}
