/*
 * Loads the logged-in user's collection list and adds goods to a collection, reporting both to the
 * attached view. Each call shows loading first and dismisses it on both the success and error
 * paths. Results go through the nullable mRootView.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel

class CollectionPresenter : BasePresenter<CollectionContract.View>(), CollectionContract.Presenter {
    /**
     * The list is requested for App.loginUser.id.
     */
    override fun getCollectionList(id: Int) {
        mRootView?.apply {
            showLoading()
        }
        ServiceModel.requestCollectionList(App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Goods>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<List<Goods>>) {
                        mRootView?.dismissLoading()
                        if (data.code == Constant.OK) {
                            mRootView?.updateAdapterData(data.data)
                        } else {
                            ToastUtils.showShort(data.message)
                            // A non-OK code and a stream error both end in updateAdapterDataError,
                            // so the view gets the same error callback for either failure. Only
                            // this path toasts the server message.
                            mRootView?.updateAdapterDataError()
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        mRootView?.updateAdapterDataError()
                    }
                })
    }

    override fun collect(userId: Int, goodsId: Int) {
        mRootView?.apply {
            showLoading()
        }
        ServiceModel.requestAddCollection(userId, goodsId)
                .subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<Int>) {
                        mRootView?.dismissLoading()
                        // The server message is toasted before the code is checked, so it appears
                        // on success and on failure alike.
                        ToastUtils.showShort(data.message)
                        if (data.code == Constant.OK) {
                            // Passes the goodsId given to collect, not the Int carried in the
                            // response.
                            mRootView?.updateCollect(goodsId)
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        // A stream error shows a fixed text, and updateCollect is not called.
                        ToastUtils.showShort("收藏失败，请重试")
                    }
                })
    }
}
