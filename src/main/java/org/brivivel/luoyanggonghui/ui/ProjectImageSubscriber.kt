/*
 * Receives the image-upload result for project creation and, on success, chains into the
 * create-project request using the first returned URL.
 */
package org.brivivel.luoyanggonghui.ui

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response

/***
 * 用于订阅返回的 Image 内容
 */
class ProjectImageSubscriber(
        private val activity: ChuangXinCreateProjectActivity,
        private val args: MutableMap<String, String>,
        handler: RxErrorHandler) : ErrorHandleSubscriber<Response<List<String>>>(handler) {

    override fun onError(t: Throwable) {
        // The base class hands the error to the RxErrorHandler before the dialog is closed and a
        // generic failure toast is shown.
        super.onError(t)
        activity.dismiss()
        ToastUtils.showShort("网络请求失败，请稍后重试")
    }

    override fun onNext(it: Response<List<String>>) {
        activity.dismiss()
        // An OK code with a null or empty list falls to the else branch and shows the server
        // message.
        if (it.code == Constant.OK && it.data != null && it.data.isNotEmpty()) {
            activity.url = it.data[0]
            args["img"] = activity.url
            activity.mPresenter.requestChuangXinCreateProject(args)
        } else ToastUtils.showShort(it.message)
    }
}
