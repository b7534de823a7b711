/*
 * Receives the image-upload result for the create/update screen; on success it records the first
 * returned URL on the activity and in the request arguments, then submits them through the
 * presenter.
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
class UpdateImageSubscriber(
        private val activity: ChuangXinCreateUpdateActivity,
        private val args: MutableMap<String, String>,
        handler: RxErrorHandler) : ErrorHandleSubscriber<Response<List<String>>>(handler) {

    override fun onError(t: Throwable) {
        super.onError(t)
        activity.dismiss()
        ToastUtils.showShort("网络请求失败，请稍后重试")
    }

    override fun onNext(it: Response<List<String>>) {
        activity.dismiss()
        // Only an OK code with a non-empty list continues; anything else shows the server's
        // message.
        if (it.code == Constant.OK && it.data != null && it.data.isNotEmpty()) {
            activity.url = it.data[0]
            // The URL goes into args under "img" so the following request carries the uploaded
            // image.
            args["img"] = activity.url

            if (activity.from == 0)
                activity.mPresenter.requestChuangXinCreate(args)
            else activity.mPresenter.requestChuangXinCreate(args)

        } else ToastUtils.showShort(it.message)
    }
}
