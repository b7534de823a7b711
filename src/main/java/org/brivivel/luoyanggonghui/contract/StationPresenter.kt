/*
 * Fetches station dialog tips and location markers through ServiceModel and passes the results to
 * the attached view. Each request subscribes with an ErrorHandleSubscriber built on
 * App.rxErrorHandler. Every view call goes through mRootView?, so when mRootView is null the
 * results are dropped without an error.
 */
package org.brivivel.luoyanggonghui.contract

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LocationBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.TypeDialogItem
import org.brivivel.luoyanggonghui.net.ServiceModel

class StationPresenter : BasePresenter<StationContract.View>(), StationContract.Presenter {

    override fun getDialogTips() {
        ServiceModel.requestStationDialogTip().subscribe(object :
            ErrorHandleSubscriber<Response<CommonList<TypeDialogItem>>>(App.rxErrorHandler) {
            override fun onNext(t: Response<CommonList<TypeDialogItem>>) {
                // Only the first item of the list is shown. A non-OK code, a null data or list, or
                // an empty list shows nothing.
                if (t.code == Constant.OK && t.data != null && t.data!!.list != null && !t.data!!.list!!.isEmpty()) {
                    mRootView?.showTips(t.data!!.list!![0])
                }
            }
        })
    }

    override fun getLocations() {
        ServiceModel.requestLocation()
            .subscribe(object : ErrorHandleSubscriber<Response<List<LocationBean>>>(App.rxErrorHandler) {
                // Loading is dismissed here as well as in onNext, so a failed request does not
                // leave the indicator showing. getLocations never calls showLoading itself, so the
                // caller shows it.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                }

                override fun onNext(it: Response<List<LocationBean>>) {
                    // Loading is dismissed before the code check, so it hides even when the
                    // response has no markers to add.
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK && it.data != null && it.data!!.isNotEmpty()) {
                        mRootView?.addMarker(it.data!!)
                    }
                }
            })
    }
}
