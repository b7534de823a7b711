/*
 * Requests one page of feedback messages for a user from MineModel and passes the resulting list
 * to the view. Loading is shown before subscribing and dismissed in every callback, and both
 * transport errors and non-OK codes are reported through error().
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Message
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * des:意见反馈Presenter
 */
class FeedBackPresenter : BasePresenter<FeedBackContract.View>(),FeedBackContract.Presenter {
    fun getFeedBackList(page : Int,size:Int,userId: Int) {
        mRootView?.showLoading()
        // page, size and userId go to MineModel unchanged; no paging state is kept here, so the
        // caller tracks which page comes next.
        MineModel.requestFeedBack(page,size,userId).subscribe(object : ErrorHandleSubscriber<Response<CommonList<Message>>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                super.onError(t)
                mRootView?.dismissLoading()
                mRootView?.error()
            }
            override fun onNext(it: Response<CommonList<Message>>) {
                mRootView?.dismissLoading()
                if (it.code == Constant.OK){
                    mRootView?.updateData(it.data)
                }else{
                    ToastUtils.showShort(it.message)
                    mRootView?.error()
                }
            }
        })
    }
}
