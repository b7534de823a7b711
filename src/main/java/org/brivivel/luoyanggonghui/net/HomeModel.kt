/*
 * Wraps the Retrofit service calls for home-screen data in a companion object, so callers use
 * HomeModel.requestX() without an instance. Each method passes its arguments to
 * RetrofitManager.service and applies the same SchedulerUtils.ioToMain() transformer. The method
 * then returns the Observable for the caller to subscribe to. No method holds state. Only
 * requestWebLink reads global state, taking the user id from App.loginUser.
 */
package org.brivivel.luoyanggonghui.net

import com.google.gson.JsonObject

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.HomeBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceId
import org.brivivel.luoyanggonghui.model.TradeLink
import org.brivivel.luoyanggonghui.model.TypeDialog

import io.reactivex.Observable

class HomeModel {

    /**
     * Companion members give static-style access. A new request follows the same pattern: call the
     * service method, then compose ioToMain.
     */
    companion object {

        // 获取平台可办业务
        fun requestLink(): Observable<Response<List<TradeLink>>> {
            return RetrofitManager.service.requestLink()
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取最新app版本号
        fun requestNewVersion(terraceName: String): Observable<Response<AppVersion>> {
            return RetrofitManager.service.requestNewVersion(terraceName)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取导航图标
        fun requestHomeData(): Observable<Response<HomeBean>> {
            // Forwards to the service's requestHomeIcon, so the method name and the endpoint name
            // differ.
            return RetrofitManager.service.requestHomeIcon()
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取Banner导航
        fun requestBanner(bannerType: String): Observable<Response<List<Banner>>> {
            return RetrofitManager.service.requestBanner(bannerType)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取页面访问次数
        fun getPageView(id: String): Observable<Response<Any>> {
            // The payload is typed Any, so a caller that needs the result must cast it.
            return RetrofitManager.service.requestPageView(id)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取服务群号
        fun requestServerId(storeId: String): Observable<Response<ServiceId>> {
            return RetrofitManager.service.requestServerId(storeId)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取维护和服务时间
        fun showTypeDialog(): Observable<Response<TypeDialog>> {
            return RetrofitManager.service.showTypeDialog()
                    .compose(SchedulerUtils.ioToMain())
        }

        /**
         * Passes terraceName through unchanged, the same way requestNewVersion does, and returns a
         * ComplateDetail response.
         */
        fun showComplateDialog(terraceName: String): Observable<Response<ComplateDetail>> {
            return RetrofitManager.service.showComplateDialog(terraceName)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取会议室签名
        fun requestMeetingToken(userId: Int): Observable<Response<String>> {
            // The signature is returned as a plain String inside the Response.
            return RetrofitManager.service.requestMeetingToken(userId)
                    .compose(SchedulerUtils.ioToMain())
        }

        // 获取网站的链接地址
        fun requestWebLink(): Observable<Response<JsonObject>> {
            // Reads App.loginUser.id when called, so a logged-in user must be set first. The body
            // stays a raw JsonObject for the caller to parse.
            return RetrofitManager.service.requestWebLink(App.loginUser.id)
                    .compose(SchedulerUtils.ioToMain())
        }
    }
}
