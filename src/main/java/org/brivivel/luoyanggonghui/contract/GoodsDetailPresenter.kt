/*
 * Backs the goods detail screen with two requests: loading a goods item and adding it to the
 * user's collection through ServiceModel. Both show loading before subscribing and dismiss it in
 * each callback. Both pass data to the view only when the response code is Constant.OK.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.GoodsDetail
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.net.ShopModel

class GoodsDetailPresenter : BasePresenter<GoodsDetailContract.View>(), GoodsDetailContract.Presenter {

    override fun collect(userId: Int, goodsId: Int) {
        mRootView?.showLoading()
        ServiceModel.requestAddCollection(userId,goodsId).subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                super.onError(t)
                mRootView?.dismissLoading()
                ToastUtils.showShort("收藏失败，请重试")
            }

            override fun onNext(it: Response<Int>) {
                mRootView?.dismissLoading()
                // The server message is toasted before the code check, so the user sees it on both
                // success and failure.
                ToastUtils.showShort(it.message)
                if (it.code == Constant.OK){
                    mRootView?.updateCollect(it.data)
                }
            }
        })
    }

    override fun getGoods(userId: Int, goodId: String) {
        mRootView?.showLoading()
        // The request uses App.loginUser.id as the user. On error, nothing beyond the shared
        // handler reports the failure to the view, and only the loading indicator is cleared.
        ShopModel.requestGoodsDetail(App.loginUser.id,goodId).subscribe(object : ErrorHandleSubscriber<Response<GoodsDetail>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                super.onError(t)
                mRootView?.dismissLoading()
            }

            override fun onNext(it: Response<GoodsDetail>) {
                mRootView?.dismissLoading()
                if (it.code == Constant.OK){
                    mRootView?.updateDetail(it.data)
                }
            }
        })
    }
}
