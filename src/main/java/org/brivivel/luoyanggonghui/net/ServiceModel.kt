/*
 * Turns each backend call into an RxJava Observable that already has SchedulerUtils.ioToMain()
 * applied, so screens only have to subscribe. Every function sits in the companion object, keeps
 * no state, and forwards its arguments unchanged to a method on a Retrofit-backed service held by
 * RetrofitManager. Most calls go through RetrofitManager.service and return a Response wrapper,
 * while the two WaiXie calls go through RetrofitManager.otherService and return a raw JsonObject.
 * Three functions read App.loginUser.id when they are called, so a logged-in user must already be
 * set before calling them.
 */
package org.brivivel.luoyanggonghui.net

import com.google.gson.JsonObject
import io.reactivex.Observable
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.contract.BookStoreDetail
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FalvComment
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.LaoMo
import org.brivivel.luoyanggonghui.model.LaoMoActiveDetail
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDui
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiMine
import org.brivivel.luoyanggonghui.model.LocationBean
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.ShenPiMessage
import org.brivivel.luoyanggonghui.model.TypeDialogItem
import org.brivivel.luoyanggonghui.model.WelfareDetail
import org.brivivel.luoyanggonghui.model.ZhiGongActive
import org.brivivel.luoyanggonghui.model.ZhiGongNews
import org.brivivel.luoyanggonghui.model.ZhiGongWenHua

/**
 * Has no fields or instance members; all of its behaviour sits in the companion object.
 */
class ServiceModel {

    /**
     * Putting the functions here lets callers write ServiceModel.requestX(...) without creating an
     * instance. No function depends on another, so they can be called in any order.
     */
    companion object {

        /**
         * The service list comes back as an ArrayList rather than a List, so callers receive a
         * mutable list type.
         */
        fun requestService(): Observable<Response<ArrayList<ServiceGroup>>> = RetrofitManager.service.requestService().compose(
                SchedulerUtils.ioToMain())

        fun requestLocation(): Observable<Response<List<LocationBean>>> = RetrofitManager.service.requestLocation().compose(
                SchedulerUtils.ioToMain())

        /**
         * Takes no arguments and sends a fixed map, so it always asks for page 1 with a page size
         * of 10 and noticeType 4. The map mixes keys and Int values typed as Any, so fetching
         * another page or notice type means editing this map or adding a parameter.
         */
        fun requestStationDialogTip(): Observable<Response<CommonList<TypeDialogItem>>> = RetrofitManager.service.showStationDialog(mapOf(Pair("pageSize", 10),
                Pair("pageNum", 1),Pair("noticeType",4))).compose(SchedulerUtils.ioToMain())

        /**
         * Calls the same service method as requestFollowList, with the same five arguments in the
         * same order, so both functions return the same data for the same input.
         */
        fun requestAppNewsList(page: Int, size: Int, userId: Int, classifyId:String, typeId: String): Observable<Response<CommonList<ServiceNews>>> = RetrofitManager.service.requestFollowList(page, size, userId, classifyId, typeId).compose(
                        SchedulerUtils.ioToMain())

        /**
         * The audit value goes to the service as a String and is not checked here, so the caller
         * must supply a value the backend accepts.
         */
        fun requestAuditRegister(registerId: Int,audit:String):Observable<Response<Int>> = RetrofitManager.service.requestAuditRegister(registerId,audit).compose(SchedulerUtils.ioToMain())

        /**
         * The arguments are passed straight through as page, size, id, name, so callers must keep
         * that order because three of them are Ints and a swap would still compile.
         */
        fun requestBookList(page: Int, size: Int, id: Int, name: String): Observable<Response<CommonList<BookStoreDetail>>> = RetrofitManager.service.requestBookList(page, size, id, name).compose(
                SchedulerUtils.ioToMain())

        fun requestBookStoreDetail(id: Int, typeId: String):Observable<Response<BookStoreDetail>> = RetrofitManager.service.requestBookStoreDetail(id,typeId).compose(SchedulerUtils.ioToMain())

        /**
         * The user id is read from App.loginUser when this function runs, not when the Observable
         * is subscribed. The response body is typed Any, so callers should check only the wrapper
         * and not the payload.
         */
        fun requestCancel(SiteActivityId: Int): Observable<Response<Any>> = RetrofitManager.service.requestCancel(SiteActivityId, App.loginUser.id).compose(
                SchedulerUtils.ioToMain())

        /**
         * The map's keys and values go to the service exactly as built by the caller, and nothing
         * here adds or checks fields. The Int in the response comes from the backend.
         */
        fun requestChuangXinCreate(args: Map<String, String>): Observable<Response<Int>> = RetrofitManager.service.requestChuangXinCreate(args).compose(
                SchedulerUtils.ioToMain())

        /**
         * Works like requestChuangXinCreate: the caller's String map is forwarded as-is to the
         * project endpoint.
         */
        fun requestChuangXinCreateProject(args: Map<String, String>): Observable<Response<Int>> = RetrofitManager.service.requestChuangXinCreateProject(args).compose(
                SchedulerUtils.ioToMain())

        /**
         * Forwards page, size, innovateId, type and title positionally, and returns a paged
         * CommonList of projects.
         */
        fun requestChuangXinList(page: Int, size: Int, innovateId: Int,type:String,title:String): Observable<Response<CommonList<ChuangXinGongZuoShiProject>>> = RetrofitManager.service.requestChuangXinList(page,size,innovateId,type,title).compose(
                SchedulerUtils.ioToMain())

        fun requestChuangXinZuoShiDetail(id: Int,innovateId:Int):Observable<Response<ChuangXinGongZuoShiProject>> = RetrofitManager.service.requestChuangXinZuoShiDetail(id,innovateId).compose(SchedulerUtils.ioToMain())

        /**
         * Returns a plain List rather than a CommonList, so this endpoint offers no paging
         * parameters.
         */
        fun requestCollectionList(userId: Int): Observable<Response<List<Goods>>> = RetrofitManager.service.requestCollectionList(userId).compose(SchedulerUtils.ioToMain())

        fun requestComment(args: Map<String, String>): Observable<Response<String>> = RetrofitManager.service.requestComment(args).compose(SchedulerUtils.ioToMain())

        fun requestFalvComment(page: Int, size: Int): Observable<Response<CommonList<FalvComment>>> = RetrofitManager.service.requestFalvCommentList(page, size).compose(SchedulerUtils.ioToMain())

        fun requestFalvCommentDetail(id: Int, userId: Int):Observable<Response<FalvComment>> = RetrofitManager.service.requestFalvCommentDetail(id,userId).compose(SchedulerUtils.ioToMain())


        /**
         * Uses the same service method and arguments as requestAppNewsList.
         */
        fun requestFollowList(page: Int, size: Int, userId: Int,classifyId:String, typeId: String): Observable<Response<CommonList<ServiceNews>>> = RetrofitManager.service.requestFollowList(page, size, userId,classifyId, typeId).compose(
                SchedulerUtils.ioToMain())


        /**
         * Keyed only by userId and returns a plain List without paging.
         */
        fun requestFollowTagList(userId: Int): Observable<Response<List<ServiceNews>>> = RetrofitManager.service.requestFollowTagList(userId).compose(SchedulerUtils.ioToMain())

        fun requestGongZuoShiDetail(id: Int): Observable<Response<ChuangXinGongZuoShi>> = RetrofitManager.service.requestGongZuoShiDetail(id).compose(SchedulerUtils.ioToMain())

        /**
         * The paging and filter values travel inside the caller's String map, so any numbers have
         * to be converted to text before the call.
         */
        fun requestGongZuoShiList(args: Map<String, String>): Observable<Response<CommonList<ChuangXinGongZuoShi>>> = RetrofitManager.service.requestGongZuoShiList(args).compose(SchedulerUtils.ioToMain())

        fun requestHotBookList():Observable<Response<List<BookStoreDetail>>> = RetrofitManager.service.requestHotBookList().compose(SchedulerUtils.ioToMain())

        fun requestIsFocus(userId: Int, id: Int):Observable<Response<String>> = RetrofitManager.service.requestIsFocus(userId,id).compose(SchedulerUtils.ioToMain())

        /**
         * Like the other LaoMo active calls, the query is a caller-built String map with no typed
         * parameters here.
         */
        fun requestLaoMoActiveCommentList(args: Map<String, String>):Observable<Response<CommonList<LaoMoComment>>> = RetrofitManager.service.requestLaoMoActiveCommentList(args).compose(SchedulerUtils.ioToMain())

        fun requestLaoMoActiveDetail(args: Map<String, String>): Observable<Response<LaoMoActiveDetail>> = RetrofitManager.service.requestLaoMoActiveDetail(args).compose(SchedulerUtils.ioToMain())

        fun requestLaoMoActiveList(args: Map<String, String>): Observable<Response<CommonList<LaoMoZhiYuanDuiActive>>> = RetrofitManager.service.requestLaoMoActiveList(args).compose(SchedulerUtils.ioToMain())

        /**
         * The captain record is looked up by phone number rather than by a numeric id.
         */
        fun requestLaoMoCaptain(phoneNumber: String): Observable<Response<LaoMoZhiYuanDuiDetail>> = RetrofitManager.service.requestLaoMoCaptain(phoneNumber).compose(SchedulerUtils.ioToMain())

        fun requestLaoMoCreateActive(args: Map<String, String>): Observable<Response<Int>> = RetrofitManager.service.requestLaoMoCreateActive(args).compose(SchedulerUtils.ioToMain())

        fun requestLaoMoList(page: Int, size: Int, time: String): Observable<Response<CommonList<LaoMo>>> = RetrofitManager.service.requestLaoMoList(page, size, time).compose(
                SchedulerUtils.ioToMain())

        fun requestLaoMoZhiYuanDuiDetail(id: Int): Observable<Response<LaoMoZhiYuanDuiDetail>> = RetrofitManager.service.requestLaoMoZhiYuanDuiDetail(id).compose(
                SchedulerUtils.ioToMain())

        fun requestLaoMoZhiYuanDuiList(page: Int, size: Int, groupName: String, captainName: String): Observable<Response<CommonList<LaoMoZhiYuanDui>>> = RetrofitManager.service.requestLaoMoZhiYuanDuiList(page, size, groupName, captainName).compose(
                SchedulerUtils.ioToMain())

        /**
         * Sends both the phone number and the id, in that order, to the service.
         */
        fun requestLaoMoZhiYuanDuiMine(phoneNumber: String, id: Int): Observable<Response<LaoMoZhiYuanDuiMine>> = RetrofitManager.service.requestLaoMoZhiYuanDuiMine(phoneNumber,id).compose(
                SchedulerUtils.ioToMain())

        /**
         * Unlike most map-based calls, this one takes Int values, so the map's type has to match
         * the service method's signature.
         */
        fun requestLove(args: Map<String, Int>): Observable<Response<Int>> = RetrofitManager.service.requestLove(args).compose(SchedulerUtils.ioToMain())

        fun requestMessageList(phoneNumber: String):Observable<Response<List<ShenPiMessage>>> = RetrofitManager.service.requestMessageList(phoneNumber).compose(SchedulerUtils.ioToMain())

        fun requestMyChuangXinGongZuoShi(id: Int): Observable<Response<ChuangXinGongZuoShi>> = RetrofitManager.service.requestMyChuangXinGongZuoShi(id).compose(SchedulerUtils.ioToMain())

        // Only userId is sent to the service; the other parameters are not used.
        fun requestNewsFollowList(page: Int, size: Int, userId: Int, classifyId:String,typeId: String): Observable<Response<List<ServiceNews>>> = RetrofitManager.service.requestNewsFollowList(userId).compose(SchedulerUtils.ioToMain())


        /**
         * Like requestCancel, it reads App.loginUser.id when called and returns an untyped Any
         * payload.
         */
        fun requestOneKey(SiteActivityId: Int): Observable<Response<Any>> = RetrofitManager.service.requestOneKey(SiteActivityId, App.loginUser.id).compose(SchedulerUtils.ioToMain())

        fun requestPlayGroundDetail(id: Int): Observable<Response<ZhiGongWenHua>> = RetrofitManager.service.requestPlayGroundDetail(id).compose(SchedulerUtils.ioToMain())

        /**
         * Takes a Map of Int values like requestLove, and the backend returns an Int result.
         */
        fun requestReadCount(args: Map<String, Int>): Observable<Response<Int>> = RetrofitManager.service.requestReadCount(args).compose(SchedulerUtils.ioToMain())

        /**
         * Sends userId first and goodsId second, and both are Ints, so a swap would compile
         * silently.
         */
        fun requestAddCollection(userId: Int,goodsId:Int):Observable<Response<Int>> = RetrofitManager.service.requestAddCollection(userId,goodsId).compose(SchedulerUtils.ioToMain())

        /**
         * requestAddFocus, requestUnFocus and requestIsFocus all take (userId, id) in the same
         * order and return a String payload.
         */
        fun requestAddFocus(userId: Int, id: Int):Observable<Response<String>> = RetrofitManager.service.requestAddFocus(userId,id).compose(SchedulerUtils.ioToMain())

        fun requestUnFocus(userId: Int, id: Int): Observable<Response<String>> = RetrofitManager.service.requestUnFocus(userId,id).compose(SchedulerUtils.ioToMain())

        fun requestStaffBookstoreList(page:Int,size:Int,typeId:String,title:String):Observable<Response<CommonList<BookStoreNews>>> = RetrofitManager.service.requestStaffBookstoreList(page,size,typeId,title).compose(SchedulerUtils.ioToMain())

        /**
         * Uses otherService and returns a bare JsonObject without the Response wrapper, so callers
         * must read and check the fields themselves.
         */
        fun requestWaiXieDetail(id: Int): Observable<JsonObject> = RetrofitManager.otherService.requestWaiXieDetail(id).compose(SchedulerUtils.ioToMain())

        /**
         * Pages through otherService with page and size and also yields a raw JsonObject rather
         * than a typed list.
         */
        fun requestWaiXieList(page:Int,size:Int):Observable<JsonObject> = RetrofitManager.otherService.requestWaiXieList(page,size).compose(SchedulerUtils.ioToMain())

        fun requestWelfareList(page: Int, size: Int, typeId: String,title:String):Observable<Response<CommonList<WelfareDetail>>> = RetrofitManager.service.requestWelfareList(page,size,typeId,title).compose(SchedulerUtils.ioToMain())

        /**
         * Adds the logged-in user's id to the request, so the detail can depend on who is asking
         * and needs App.loginUser to be set.
         */
        fun requestZhiGongActiveDetail(id: Int): Observable<Response<ZhiGongActive>> = RetrofitManager.service.requestZhiGongActiveDetail(id, App.loginUser.id).compose(SchedulerUtils.ioToMain())

        fun requestZhiGongNewsDetail(id: Int): Observable<Response<ZhiGongNews>> = RetrofitManager.service.requestZhiGongNewsDetail(id).compose(SchedulerUtils.ioToMain())

        fun requestZhiGongNewsList(page: Int, size: Int, typeId: String): Observable<Response<CommonList<ZhiGongNews>>> = RetrofitManager.service.requestZhiGongNewsList(page, size, typeId).compose(
                SchedulerUtils.ioToMain())

        /**
         * Takes no arguments, and the String result comes straight from the backend inside the
         * Response wrapper.
         */
        fun requestEbookUrl():Observable<Response<String>> = RetrofitManager.service.requestEbookUrl().compose(SchedulerUtils.ioToMain())
    }

}
