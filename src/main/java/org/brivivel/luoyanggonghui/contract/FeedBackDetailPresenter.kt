/*
 * Fetches one feedback entry by id from MineModel and passes it to the view. Loading is shown
 * first and dismissed in both callbacks, and a network error and a non-OK response code both end
 * in the view's error().
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.FeedBack
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * des:意见反馈详情Presenter
 */
class FeedBackDetailPresenter : BasePresenter<FeedBackDetailContract.View>(),FeedBackDetailContract.Presenter{

    fun getFeedBackDetail(id: Int) {
        mRootView?.showLoading()
        MineModel.getFeedBackDetail(id).subscribe(object:ErrorHandleSubscriber<Response<FeedBack>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                // Lets App.rxErrorHandler handle the throwable before the view is told.
                super.onError(t)
                mRootView?.dismissLoading()
                mRootView?.error()
            }
            override fun onNext(it: Response<FeedBack>) {
                mRootView?.dismissLoading()
                if (it.code == Constant.OK){
                    mRootView?.updateData(it.data)
                }else{
                    // The server's message explains the non-OK code; the data is not passed on.
                    ToastUtils.showShort(it.message)
                    mRootView?.error()
                }
            }
        })
    }
}
