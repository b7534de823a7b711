/*
 * Drives the home tab: each method starts one or more HomeModel, MineModel or ServiceModel
 * requests and forwards an accepted response to the attached view. A response counts as accepted
 * only when its code equals Constant.OK and its data is non-null. Otherwise, requests that show
 * loading toast the server message, and the quiet ones drop it. Every subscriber is built on
 * App.rxErrorHandler, so an error first goes through that handler, which toasts only for
 * IOException. Every view call goes through mRootView?, so nothing is shown before attachView.
 */
package org.brivivel.luoyanggonghui.contract

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.HomeBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.TypeDialog
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.net.MineModel
import org.brivivel.luoyanggonghui.net.ServiceModel

/**
 * The home tab. The modules and the news list show loading (the view also ends pull-to-refresh in
 * dismissLoading); banners, score and dialogs load quietly.
 */
class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * Starts four independent requests at once; they may answer in any order, and only the
     * home-data request is wrapped in showLoading and dismissLoading.
     */
    override fun refresh() {
        // The two banner positions load separately; getBanner hands each list back with its own
        // type, so the view can tell the main banner from the center one.
        getBanner(Constant.TYPE_MAIN)
        getBanner(Constant.TYPE_CENTER)
        mRootView?.showLoading()
        HomeModel.requestHomeData()
                .subscribe(object : ErrorHandleSubscriber<Response<HomeBean>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        // super.onError lets App.rxErrorHandler see the error before this toast;
                        // loading has to be dismissed here as well, because onNext never runs on
                        // this path.
                        super.onError(t)
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<HomeBean>) {
                        // Loading is dismissed before the code is checked, so a rejected response
                        // also ends loading and pull-to-refresh.
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK && it.data != null) {
                            // Both the module grid (home) and the tabs (tab) come from this one
                            // response.
                            mRootView?.setModules(it.data.home)
                            mRootView?.setTabs(it.data.tab)
                        } else {
                            ToastUtils.showShort(it.message)
                        }
                    }
                })
        // Uses App.loginUser.id, which is the empty LoginBean's id when nobody is logged in; a
        // failure only reaches rxErrorHandler.
        MineModel.getUserScore(App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Double>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<List<Double>>) {
                        // [积分, 连续签到天数, ...]
                        if (it.code == Constant.OK && it.data != null) {
                            // The view gets a mutable copy of the list; for example, [120.0, 3.0]
                            // means 120 points and a 3-day streak.
                            mRootView?.setDate(it.data.toMutableList())
                        }
                    }
                })
    }

    /**
     * Loads quietly, with no loading popup and no toast for a rejected response; the subscriber
     * captures the requested type and passes it back with the data.
     */
    private fun getBanner(type: String) {
        HomeModel.requestBanner(type)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Banner>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<List<Banner>>) {
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.setBannerData(type, it.data)
                        }
                    }
                })
    }

    override fun getNews(page: Int, size: Int) {
        // Every page shows loading, and each outcome below ends it.
        mRootView?.showLoading()
        // Empty classifyId and typeId ask for every kind of news.
        ServiceModel.requestAppNewsList(page, size, App.loginUser.id, "", "")
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<ServiceNews>>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        ToastUtils.showShort("网络请求失败，请稍后重试")
                        mRootView?.dismissLoading()
                    }

                    override fun onNext(it: Response<CommonList<ServiceNews>>) {
                        mRootView?.dismissLoading()
                        if (it.code == Constant.OK && it.data != null) {
                            // Only the rows of the CommonList reach the view.
                            mRootView?.setHomeNews(it.data.rows)
                        } else {
                            ToastUtils.showShort(it.message)
                        }
                    }
                })
    }

    override fun checkNewVersion(ctx: Context) {
        // Read from the installed package once, before the request. For example, an installed 12
        // against a server 13 opens the dialog, while a server 12 or 11 shows nothing.
        val versionCode = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode
        // The platform string asks the server for the Android release record.
        HomeModel.requestNewVersion("android")
                .subscribe(object : ErrorHandleSubscriber<Response<AppVersion>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<AppVersion>) {
                        // Only a strictly higher versionCode prompts; the dialog itself reads
                        // whetherForceUpdate.
                        if (it.code == Constant.OK && it.data != null && it.data.versionCode > versionCode) {
                            mRootView?.showUpdateDialog(it.data)
                        }
                    }
                })
    }

    override fun showComplateDialog(phone: String) {
        // Loads quietly: no loading is shown, and a rejected or failed response shows no dialog.
        HomeModel.showComplateDialog(phone)
                .subscribe(object : ErrorHandleSubscriber<Response<ComplateDetail>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<ComplateDetail>) {
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.setComplateDialog(it.data)
                        }
                    }
                })
    }

    override fun showTypeDialog() {
        // Loads quietly like showComplateDialog, so a rejected response shows nothing.
        HomeModel.showTypeDialog()
                .subscribe(object : ErrorHandleSubscriber<Response<TypeDialog>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<TypeDialog>) {
                        if (it.code == Constant.OK && it.data != null) {
                            mRootView?.showTypeDialog(it.data)
                        }
                    }
                })
    }

    override fun getWebLink() {
        // Unlike the quiet requests, this one always answers the view: every path ends in
        // showWebLink, with an empty string standing for failure.
        mRootView?.showLoading()
        HomeModel.requestWebLink()
                .subscribe(object : ErrorHandleSubscriber<Response<JsonObject>>(App.rxErrorHandler) {
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        mRootView?.dismissLoading()
                        // An error also answers with an empty string, so the view's handling of an
                        // empty link covers a network failure too.
                        mRootView?.showWebLink("")
                    }

                    override fun onNext(it: Response<JsonObject>) {
                        mRootView?.dismissLoading()
                        // The view toasts and opens nothing for an empty link.
                        val url = if (it.code == Constant.OK) it.data?.get("url") else null
                        mRootView?.showWebLink(if (url == null || url.isJsonNull) "" else url.asString)
                    }
                })
    }
}
