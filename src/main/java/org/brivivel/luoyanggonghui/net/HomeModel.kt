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

import ub.z_2

class HomeModel {

    /**
     * Functions live in the companion, so callers use HomeModel.requestLink() and so on without
     * creating an instance.
     */
    companion object {

        // 获取平台可办业务
        fun requestLink(): z_2<Response<List<TradeLink>>> {
            // Every request here passes through SchedulerUtils.ioToMain() before it is returned,
            // so callers get it already scheduled and need not set threads themselves.
            return RetrofitManager.service.requestLink()
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取最新app版本号
        fun requestNewVersion(terraceName: String): z_2<Response<AppVersion>> {
            return RetrofitManager.service.requestNewVersion(terraceName)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取导航图标
        fun requestHomeData(): z_2<Response<HomeBean>> {
            return RetrofitManager.service.requestHomeIcon()
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取Banner导航
        fun requestBanner(bannerType: String): z_2<Response<List<Banner>>> {
            return RetrofitManager.service.requestBanner(bannerType)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取页面访问次数
        fun getPageView(id: String): z_2<Response<Any>> {
            // The payload type is Any, so callers get nothing typed back from this request.
            return RetrofitManager.service.requestPageView(id)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取服务群号
        fun requestServerId(storeId: String): z_2<Response<ServiceId>> {
            return RetrofitManager.service.requestServerId(storeId)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取维护和服务时间
        fun showTypeDialog(): z_2<Response<TypeDialog>> {
            return RetrofitManager.service.showTypeDialog()
                    .s0(SchedulerUtils.ioToMain())
        }

        fun showComplateDialog(terraceName: String): z_2<Response<ComplateDetail>> {
            return RetrofitManager.service.showComplateDialog(terraceName)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取会议室签名
        fun requestMeetingToken(userId: Int): z_2<Response<String>> {
            return RetrofitManager.service.requestMeetingToken(userId)
                    .s0(SchedulerUtils.ioToMain())
        }

        // 获取网站的链接地址
        fun requestWebLink(): z_2<Response<JsonObject>> {
            // App.loginUser is read when this function is called, not when the request is
            // subscribed, so a user must already be logged in by then.
            return RetrofitManager.service.requestWebLink(App.loginUser.id)
                    .s0(SchedulerUtils.ioToMain())
        }
    }
}
