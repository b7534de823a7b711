/*
 * Drives the order screen: it loads the user's addresses and a score value, and submits either a
 * cart purchase or a single-goods purchase. Every request uses App.loginUser.id as the user. Only
 * the two submitting methods show and dismiss loading, while getAddress and requestGoodsScore run
 * without an indicator and update the view only on an OK code.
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

class GoodsBuyPresenter : BasePresenter<GoodBuyContract.View>(),GoodBuyContract.Presenter {
    override fun cartBuy(mallid: String, addressId: Int) {
        mRootView?.showLoading()
        // The user id comes from App.loginUser, not from a parameter, so the logged-in user must
        // be set before this is called.
        ShopModel.requestCartAdd(mallid,addressId,App.loginUser.id).subscribe(object :ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                super.onError(t)
                // Transport failures get a fixed toast here; a non-OK reply instead toasts the
                // server's message in onNext.
                ToastUtils.showShort("网络请求失败，请稍后重试")
                mRootView?.dismissLoading()
            }
            override fun onNext(it: Response<String>) {
                mRootView?.dismissLoading()
                if (it.code == Constant.OK){
                    mRootView?.cartAddSuccess(it.data)
                }else{
                    ToastUtils.showShort(it.message)
                }
            }
        })
    }
    override fun getAddress() {
        // There is no onError override, so a failed request goes only to App.rxErrorHandler and
        // the view's address list is left as it was.
        ShopModel.requestAddressList(0,10,App.loginUser.id).subscribe(object : ErrorHandleSubscriber<Response<List<Address>>>(App.rxErrorHandler){
            override fun onNext(it: Response<List<Address>>) {

                if (it.code == Constant.OK){
                    mRootView?.updateAddressList(it.data)
                }
            }
        })
    }

    override fun goodBuy(goodsId: Int, addressId: Int, quantity: Int, userId: Int) {
        mRootView?.showLoading()
        ShopModel.requestSingleAdd(goodsId,addressId,quantity,App.loginUser.id).subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler){
            override fun onError(t: Throwable) {
                super.onError(t)
                ToastUtils.showShort("提交订单失败,请重试")
                mRootView?.dismissLoading()
            }
            override fun onNext(it: Response<String>) {
                mRootView?.dismissLoading()
                if (it.code == Constant.OK){
                    mRootView?.updateOrderScore(it.data)
                }else {
                    ToastUtils.showShort(it.message)
                }
            }
        })
    }

    override fun requestGoodsScore() {
        // Errors reach only the shared handler and non-OK replies are dropped, so
        // updateDetailScore is called only with data from an OK response.
        ShopModel.requestGoodsScore().subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler){
            override fun onNext(it: Response<Int>) {
                if (it.code == Constant.OK){
                    mRootView?.updateDetailScore(it.data)
                }
            }
        })
    }

}
