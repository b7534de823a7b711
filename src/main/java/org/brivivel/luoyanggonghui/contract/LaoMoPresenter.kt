/*
 * Loads one page of LaoMo entries for a view. requestLaoMoList shows the loading indicator and
 * subscribes to ServiceModel's request. Each outcome dismisses the indicator before reporting
 * either the data or the error to the view, if one is still attached.
 */
package org.brivivel.luoyanggonghui.contract

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMo
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel

class LaoMoPresenter : BasePresenter<LaoMoContract.View>(), LaoMoContract.Presenter {

    override fun requestLaoMoList(page: Int, size: Int, time: String) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoList(page, size, time)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<LaoMo>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        // Passes the failure to the shared App.rxErrorHandler before the view is
                        // told through error(t).
                        super.onError(t)
                        mRootView?.dismissLoading()
                        mRootView?.error(t)
                    }

                    override fun onNext(it: Response<CommonList<LaoMo>>) {
                        mRootView?.dismissLoading()
                        // A response with a non-OK code only clears the indicator, and the view
                        // gets neither data nor an error.
                        if (it.code == Constant.OK) {
                            mRootView?.updateData(it.data)
                        }
                    }
                })
    }
}
