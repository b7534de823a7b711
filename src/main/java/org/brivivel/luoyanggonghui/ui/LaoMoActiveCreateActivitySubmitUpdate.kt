/*
 * Uploads the given files through SkillModel and, on success, hands the returned strings to
 * postActive; dismiss() runs on every reply and error, and failures show a toast.
 */
package org.brivivel.luoyanggonghui.ui

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.SkillModel

/**
 * 上传文件，成功后提交活动
 */
internal fun LaoMoActiveCreateActivity.submitUpdate(newList: List<String>) {
    SkillModel.updateFile(newList)
            .subscribe(object :
                    ErrorHandleSubscriber<Response<List<String>>>
                    (App.rxErrorHandler) {
                override fun onNext(it: Response<List<String>>) {
                    dismiss()
                    // An OK code alone is not enough: null or empty data also falls through to the
                    // message toast.
                    if (it.code == Constant.OK && !it.data.isNullOrEmpty()) {
                        postActive(it.data!!)
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }

                override fun onError(t: Throwable) {
                    // super.onError lets App.rxErrorHandler see the error before the local dismiss
                    // and generic toast.
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }
            })
}
