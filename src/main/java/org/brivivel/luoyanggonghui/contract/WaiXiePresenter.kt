/*
 * Loads WaiXie detail and paged list data from ServiceModel as a raw JsonObject. A private mapper
 * turns each body into a Response inside the Rx map step. The subscriber then updates the view or
 * shows the message as a toast. Each request shows loading before the call and dismisses it on
 * both success and error. Each mapper reads isSuccess to choose between parsing data and copying
 * msg. Any exception thrown while mapping reaches onError, which shows the generic network toast.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.WaiXieDetail
import org.brivivel.luoyanggonghui.model.WaiXieItem
import org.brivivel.luoyanggonghui.net.ServiceModel

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

class WaiXiePresenter : BasePresenter<WaiXieContract.View>(), WaiXieContract.Presenter {

    /**
     * Starts from an OK response holding an empty WaiXieDetail and overwrites its fields according
     * to isSuccess. If isSuccess is absent, asBoolean throws inside map and the request ends in
     * onError.
     */
    private fun mapWaiXieDetail(it: JsonObject): Response<WaiXieDetail> {
        val result = Response<WaiXieDetail>(true, Constant.OK, "", WaiXieDetail())
        val flag = it.get("isSuccess").asBoolean
        result.flag = flag
        if (flag) {
            result.code = Constant.OK
            // The data element is serialized back to a string and then parsed with GsonUtils into
            // a WaiXieDetail.
            val json = it.get("data").toString()
            val detail = GsonUtils.fromJson(json, WaiXieDetail::class.java)
            result.data = detail
        } else {
            // Any code other than Constant.OK sends onNext to the toast branch, which shows the
            // msg from the body.
            result.code = 20001
            result.message = it.get("msg").asString
        }
        return result
    }

    fun requestWaiXieDetail(inquiryID: Int) {
        mRootView?.showLoading()
        ServiceModel.requestWaiXieDetail(inquiryID)
            .map { mapWaiXieDetail(it) }
            .subscribe(object : ErrorHandleSubscriber<Response<WaiXieDetail>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Shows a fixed message, "network request failed, please try again later", for
                    // transport errors and for mapping errors alike.
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }

                override fun onNext(it: Response<WaiXieDetail>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateWaiXieDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    private fun mapWaiXieList(it: JsonObject): Response<List<WaiXieItem>> {
        val result = Response<List<WaiXieItem>>(true, Constant.OK, "", ArrayList())
        val flag = it.get("isSuccess").asBoolean
        result.flag = flag
        if (flag) {
            result.code = Constant.OK
            val list = mutableListOf<WaiXieItem>()
            // Expects data.items to be an array. Each element is serialized and parsed on its own,
            // so order is kept: three item objects give three WaiXieItems in the same order. An
            // empty array gives an empty list that still counts as OK.
            val array = it.get("data").asJsonObject.get("items").asJsonArray
            for (ip in array) {
                val detail = GsonUtils.fromJson<WaiXieItem>(ip.toString(), WaiXieItem::class.java)
                list.add(detail)
            }
            result.data = list
        } else {
            result.code = 20001
            result.message = it.get("msg").asString
        }
        return result
    }

    /**
     * page and size go straight to the service, and the presenter keeps no paging state of its
     * own.
     */
    fun requestWaiXieList(page: Int, size: Int) {
        mRootView?.showLoading()
        ServiceModel.requestWaiXieList(page, size)
            .map { mapWaiXieList(it) }
            .subscribe(object : ErrorHandleSubscriber<Response<List<WaiXieItem>>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }

                override fun onNext(it: Response<List<WaiXieItem>>) {
                    mRootView?.dismissLoading()
                    // An OK response with an empty list still reaches updateWaiXieList, so the
                    // view decides how to show no items.
                    if (it.code == Constant.OK) {
                        mRootView?.updateWaiXieList(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }

            })
    }
}
