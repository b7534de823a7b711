/*
 * Loads paged news and banner lists for an entrepreneurship screen and pushes them to the attached
 * view. getNews shows loading and dismisses it in both onNext and onError. getHomeBanner runs with
 * no loading, toast or error override.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.net.ServiceModel

class EntrepreneurshipPresenter : BasePresenter<EntrepreneurshipContract.View>(), EntrepreneurshipContract.Presenter {

    override fun getNews(page: Int, pageSize: Int) {
        mRootView?.apply {
            showLoading()
        }
        // The request is sent for App.loginUser.id, with the two fixed string arguments passed
        // unchanged.
        ServiceModel.requestAppNewsList(page, pageSize, App.loginUser.id, "4", "2")
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<ServiceNews>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<CommonList<ServiceNews>>) {
                        mRootView?.dismissLoading()
                        // The data reaches setHomeNews only if the code is OK and both data and
                        // its rows are non-null. In any other case the view just has loading
                        // dismissed, with no toast and no error callback.
                        if (data.code == Constant.OK && data.data != null && data.data.rows != null) {
                            mRootView?.apply {
                                setHomeNews(data.data)
                            }
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                        mRootView?.dismissLoading()
                    }

                })
    }

    /**
     * The requested type is passed back with the list, so the view can match each result to its
     * call. There is no onError override, so failures reach only App.rxErrorHandler.
     */
    override fun getHomeBanner(type: String) {
        HomeModel.requestBanner(type)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Banner>>>(App.rxErrorHandler) {
                    override fun onNext(data: Response<List<Banner>>) {
                        // The response code is not checked; any non-null data is delivered.
                        if (data.data != null)
                            mRootView?.setBannerData(type, data.data)
                    }

                })
    }
}
