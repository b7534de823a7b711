/*
 * Runs add, delete, list and update requests for shipping addresses through ShopModel and reports
 * the results to the attached view. Each method shows loading before it subscribes, and both
 * callbacks dismiss it. A request counts as successful only when response.code equals Constant.OK.
 * Delete and update also post a DeleteAddressEvent on the default EventBus before they notify the
 * view. Every view call is null-safe, so a callback that arrives after the view is gone changes
 * nothing on screen.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.greenrobot.eventbus.EventBus
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Province
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ShopModel

class AddressDetailPresenter : BasePresenter<AddressDetailContract.View>(), AddressDetailContract.Presenter {

    override fun requestAddressAdd(address: Address) {
        mRootView?.showLoading()
        ShopModel.requestAddressAdd(address).subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                // The error first goes to App.rxErrorHandler; the generic failure toast follows
                // for every error.
                super.onError(t)
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }

            override fun onNext(response: Response<String>) {
                mRootView?.dismissLoading()
                // The server message is shown whatever the code is. On OK the view gets back the
                // same address object that was passed in, not data from the server.
                ToastUtils.showShort(response.message)
                if (response.code == Constant.OK) {
                    mRootView?.success(address)
                }
            }
        })
    }

    fun deleteAddress(address: Address) {
        mRootView?.showLoading()
        ShopModel.requestAddressDelete(address).subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }

            override fun onNext(response: Response<String>) {
                mRootView?.dismissLoading()
                if (response.code == Constant.OK) {
                    // The flag "0" marks a deletion, and this event carries only the id. It is
                    // posted before the view is told.
                    EventBus.getDefault().post(EventBusHub.DeleteAddressEvent(address.id,"0"))
                    mRootView?.successDelete(address)
                } else {
                    // Failures toast the server message here, while success stays silent, unlike
                    // add and update.
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    fun requestAddressList() {
        mRootView?.showLoading()
        // This call takes no arguments and its data is typed as a list of Province, unlike the
        // paged list call in AddressListPresenter.
        ShopModel.requestAddressList().subscribe(object : ErrorHandleSubscriber<Response<List<Province>>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }

            override fun onNext(response: Response<List<Province>>) {
                mRootView?.dismissLoading()
                if (response.code == Constant.OK) {
                    mRootView?.updateAddressList(response.data)
                } else {
                    ToastUtils.showShort(response.message)
                }
            }
        })
    }

    override fun requestAddressUpdate(address: Address) {
        mRootView?.showLoading()
        ShopModel.requestAddressUpdate(address).subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
            override fun onError(t: Throwable) {
                super.onError(t)
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }

            override fun onNext(response: Response<String>) {
                mRootView?.dismissLoading()
                ToastUtils.showShort(response.message)
                if (response.code == Constant.OK) {
                    // The same event type, with the flag "1" and the edited address, reports an
                    // update to subscribers.
                    EventBus.getDefault().post(EventBusHub.DeleteAddressEvent(address.id,"1",address))
                    mRootView?.successUpdate(address)
                }
            }
        })
    }
}
