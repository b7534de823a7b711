/*
 * Gives the app's account screens one place to call the server. Each function here forwards its
 * arguments unchanged to the method of the same or similar name on RetrofitManager.service. It
 * then returns that Observable after compose(ioToMain()), so every stream carries the same
 * IoMainScheduler transformer. The functions keep no state of their own. The one exception is
 * requestPKSDKCallback, which reads App.loginUser when called instead of taking a user id. Results
 * come wrapped in Response, and paged queries return CommonList.
 */
package org.brivivel.luoyanggonghui.net

import io.reactivex.Observable
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FeedBack
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.Member
import org.brivivel.luoyanggonghui.model.Message
import org.brivivel.luoyanggonghui.model.Order
import org.brivivel.luoyanggonghui.model.OrderCount
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.Score
import org.brivivel.luoyanggonghui.model.TradeUnion
import org.brivivel.luoyanggonghui.model.TradeUnionIn
import org.brivivel.luoyanggonghui.model.TradeUnionNews
import org.brivivel.luoyanggonghui.model.VIPCard
import org.brivivel.luoyanggonghui.net.SchedulerUtils.ioToMain

/**
 * Holds no instance state; every call lives in the companion object, so callers write
 * MineModel.requestX(...) without creating an instance.
 */
class MineModel {
    companion object {
        /**
         * 获取用户积分
         */
        fun getUserScore(userId: Int): Observable<Response<List<Double>>> =
            RetrofitManager.service.getUserScore(userId).compose(ioToMain())

        /**
         * 申请添加会员
         */
        fun requestAddMember(userId: Int, card: String, name: String): Observable<Response<String>> =
            RetrofitManager.service.requestAddMember(userId,card,name).compose(ioToMain())

        /**
         * 提交入会信息
         */
        fun requestAddMemberInformation(tradeUnionIn: TradeUnionIn): Observable<Response<String>> =
            RetrofitManager.service.requestAddMemberInformation(tradeUnionIn).compose(ioToMain())
        /**
         * 注销用户
         */
        fun requestCancelUserById(userId: Int): Observable<Response<String>> =
            RetrofitManager.service.requestCancelUserById(userId).compose(ioToMain())
        /**
         * 获取反馈通知
         */
        fun requestFeedBack(page: Int, size: Int, userId: Int): Observable<Response<CommonList<Message>>> =
            RetrofitManager.service.requestFeedBack(page, size, userId).compose(ioToMain())
        /**
         * 获取帮助信息
         */
        fun requestHelpInformationt(): Observable<Response<List<TradeUnionNews>>> =
            RetrofitManager.service.requestHelpInformationt().compose(ioToMain())
        /**
         * 获取用户会员信息
         */
        fun requestMember( card: String,name: String): Observable<Response<Member>> =
            RetrofitManager.service.requestMember(card,name).compose(ioToMain())
        /**
         * 获取用户系统通知
         */
        fun requestMessage(page: Int, size: Int,userId: Int): Observable<Response<CommonList<Message>>> =
            RetrofitManager.service.requestMessage(page,size,userId).compose(ioToMain())
        /**
         * 保存订单更改记录
         */
        fun requestOrderChange(userId:Int,orderNumber: String): Observable<Response<String>> =
            RetrofitManager.service.requestOrderChange(userId,orderNumber).compose(ioToMain())
        /**
         * 获取订单数量
         */
        fun requestOrderCout(userId: Int): Observable<Response<OrderCount>> =
            RetrofitManager.service.requestOrderCout(userId).compose(ioToMain())
        /**
         * 订单列表查询
         */
        fun requestOrderList(page: Int, size: Int, state: String,userId: Int): Observable<Response<CommonList<Order>>> =
            RetrofitManager.service.requestOrderList(page, size, state,userId).compose(ioToMain())
        /**
         * PKSDK 回调
         */
        fun requestPKSDKCallback(actionType: String): Observable<Response<Any>> =
            RetrofitManager.service.requestPKSDKCallback(App.loginUser.id,actionType).compose(ioToMain())
        /**
         * 积分明细
         */
        fun requestScore(userId: Int): Observable<Response<List<Map<String, String>>>> =
            RetrofitManager.service.requestScoreDetail(userId).compose(ioToMain())

        /**
         * Paged score records; page and size are passed through unchecked, so any range rules are
         * left to the server.
         */
        fun requestScoreList(page: Int, size: Int,userId: Int): Observable<Response<CommonList<Score>>> =
            RetrofitManager.service.requestScoreList(page, size,userId).compose(ioToMain())

        /**
         * Sign-in for the given user id; the String payload is whatever the server puts in the
         * Response.
         */
        fun requestSigin(userId: Int): Observable<Response<String>> =
            RetrofitManager.service.requestSigin(userId).compose(ioToMain())

        /**
         * Top icon query, the only function here that builds its own parameters instead of just
         * forwarding arguments.
         */
        fun requestTopIcon(): Observable<Response<CommonList<ActivityTag>>> {
            // A new map is made on each call, so no query state is shared between calls.
            val map: MutableMap<String, Int> = HashMap()
            // zoneType is fixed at 3; callers cannot choose another zone through this function.
            map["zoneType"] = 3

            return RetrofitManager.service.requestTopIcon(map).compose(ioToMain())
        }

        /**
         * Looks up unions by name; the name string is passed as given, with no trimming or empty
         * check here.
         */
        fun requestUnion(unionName: String): Observable<Response<List<TradeUnion>>> =
            RetrofitManager.service.requestUnion(unionName).compose(ioToMain())
        /**
         * Sends the whole LoginBean object as the update; no fields are picked out here.
         */
        fun requestUpdateUserInfo(user: LoginBean): Observable<Response<String>> =
            RetrofitManager.service.requestUpdateUserInfo(user).compose(ioToMain())
        /**
         * Fetches the user record as a LoginBean, the same type that requestUpdateUserInfo sends.
         */
        fun requestUserInfo(userId: Int): Observable<Response<LoginBean>> =
            RetrofitManager.service.requestUserInfo(userId).compose(ioToMain())
        /**
         * The url string is forwarded unchanged to service.requestVipInfo.
         */
        fun requestVipInfo(url: String): Observable<Response<String>> =
            RetrofitManager.service.requestVipInfo(url).compose(ioToMain())
        /**
         * VIP cards for a user, returned as a plain list rather than a paged CommonList.
         */
        fun requestVipInfoList(userId: Int): Observable<Response<List<VIPCard>>> =
            RetrofitManager.service.requestVipInfoList(userId).compose(ioToMain())
        /**
         * Overload of requestFeedBack: this one submits a FeedBack and returns a String result,
         * while the paged version above reads Message lists.
         */
        fun requestFeedBack(feed:FeedBack): Observable<Response<String>> =
            RetrofitManager.service.requestFeedBack(feed).compose(ioToMain())
        /**
         * 获取反馈详情
         */
        fun getFeedBackDetail(id: Int):Observable<Response<FeedBack>> =
            RetrofitManager.service.getFeedBackDetail(id).compose(ioToMain())
        /**
         * 获取应用检查结果
         */
        fun getAppCheck():Observable<Response<String>> =
            RetrofitManager.service.getAppCheck().compose(ioToMain())
    }
}
