/*
 * Declares the app's HTTP endpoints as a single Retrofit interface. Retrofit builds the
 * implementation at runtime, and each method maps one relative URL, HTTP verb and set of
 * parameters to a request. Every call returns an RxJava Observable that emits the parsed body. All
 * but two methods wrap that body in the shared Response envelope around a typed model. The two
 * methods that return a bare JsonObject are the exception. The methods share no state and need no
 * call order, except where a caller passes one call's result, such as a user id from login, into
 * later calls.
 */
package org.brivivel.luoyanggonghui.net

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MultipartBody
import org.brivivel.luoyanggonghui.contract.BookStoreDetail
import org.brivivel.luoyanggonghui.model.ActivityTag
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.FalvComment
import org.brivivel.luoyanggonghui.model.FeedBack
import org.brivivel.luoyanggonghui.model.Goods
import org.brivivel.luoyanggonghui.model.GoodsDetail
import org.brivivel.luoyanggonghui.model.GoodsFilter
import org.brivivel.luoyanggonghui.model.GoodsList
import org.brivivel.luoyanggonghui.model.HomeBean
import org.brivivel.luoyanggonghui.model.LaoMo
import org.brivivel.luoyanggonghui.model.LaoMoActiveDetail
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDui
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiMine
import org.brivivel.luoyanggonghui.model.LastQuestion
import org.brivivel.luoyanggonghui.model.LocationBean
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.LogisticsData
import org.brivivel.luoyanggonghui.model.Member
import org.brivivel.luoyanggonghui.model.Message
import org.brivivel.luoyanggonghui.model.OnlinePromotion
import org.brivivel.luoyanggonghui.model.OnlineWork
import org.brivivel.luoyanggonghui.model.Order
import org.brivivel.luoyanggonghui.model.OrderCount
import org.brivivel.luoyanggonghui.model.PageBean
import org.brivivel.luoyanggonghui.model.Province
import org.brivivel.luoyanggonghui.model.Question
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.Score
import org.brivivel.luoyanggonghui.model.SearchPageBean
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ServiceId
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.ShenPiMessage
import org.brivivel.luoyanggonghui.model.ShopCategory
import org.brivivel.luoyanggonghui.model.ShopCoupon
import org.brivivel.luoyanggonghui.model.ShopDetail
import org.brivivel.luoyanggonghui.model.Tag
import org.brivivel.luoyanggonghui.model.TradeLink
import org.brivivel.luoyanggonghui.model.TradeUnion
import org.brivivel.luoyanggonghui.model.TradeUnionIn
import org.brivivel.luoyanggonghui.model.TradeUnionNews
import org.brivivel.luoyanggonghui.model.TypeDialog
import org.brivivel.luoyanggonghui.model.TypeDialogItem
import org.brivivel.luoyanggonghui.model.VIPCard
import org.brivivel.luoyanggonghui.model.VideoBean
import org.brivivel.luoyanggonghui.model.WelfareDetail
import org.brivivel.luoyanggonghui.model.ZhiGongActive
import org.brivivel.luoyanggonghui.model.ZhiGongNews
import org.brivivel.luoyanggonghui.model.ZhiGongWenHua
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

	//首页
	@GET("information/icon/homepage")
	fun requestHomeIcon(): Observable<Response<HomeBean>>

	//服务列表
	@GET("information/icon/android")
	fun requestService(): Observable<Response<ArrayList<ServiceGroup>>>

	//发送验证码
	@POST("user/auser/sendcode1")
	fun getCodeData(@Query("user_phone") user_phone: String): Observable<Response<String>>

	//登陆
	@POST("user/auser/addAuser1")
	fun requestLogin(@Query("phone") phone: String, @Query("mobile_code") mobile_code: String): Observable<Response<LoginBean>>

	//视频收藏
	@POST("skill/video/clickCollect")
	fun requestCollection(@Query("userId") userId: Int, @Query("videoId") videoId: Int): Observable<Response<Int>>

	//视频点赞
	@POST("skill/video/clickLike")
	fun requestLove(@Query("userId") userId: Int, @Query("videoId") videoId: Int): Observable<Response<Int>>

	//获取新闻列表
	@GET("information/tbExample/appFindAllPaging")
	fun requestFollowList(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int, @Query("classifyId") classifyId: String, @Query("typeId") typeId: String): Observable<Response<CommonList<ServiceNews>>>

	//获取我的收藏
	@POST("skill/video/collected")
	fun requestCollectedVideoList(@Body pageRequest: PageBean): Observable<Response<CommonList<VideoBean>>>

	//获取志愿活动列表
	@POST("union/volunteerActivity/findPage")
	fun requestLaoMoActiveList(@Body map: Map<String, String>): Observable<Response<CommonList<LaoMoZhiYuanDuiActive>>>

	//获取我参与的活动
	@GET("activity/works/findAllByUserId")
	fun requestMyActivityNumber(@Query("page") page: Int, @Query("size") size: Int, @Query("activity_id") activity_id: Int, @Query("userId") userId: Int): Observable<Response<CommonList<OnlineWork>>>

	//获取服务站
	@GET("skill/station/fin")
	fun requestLocation(): Observable<Response<List<LocationBean>>>

	//获取标签
	@GET("skill/profession/pull")
	fun requestTags(): Observable<Response<MutableList<Tag>>>

	//搜索标签名
	@GET("skill/profession/dimFindByName")
	fun requestTagsByName(@Query("page") page: Int, @Query("size") size: Int, @Query("professionName") professionName: String): Observable<Response<CommonList<Tag>>>

	//关注的标签
	@GET("user/focus/getFocus")
	fun requestFollowTagList(@Query("userId") userId: Int): Observable<Response<List<ServiceNews>>>

	//视频列表
	@POST("skill/video/page/condition/json")
	fun requestVideoList(@Body pageRequest: PageBean): Observable<Response<CommonList<VideoBean>>>

	@Multipart
	@POST("skill/img/img/{multipartFile}/{src}")
	fun updateFile(@Part files: List<MultipartBody.Part>): Observable<Response<List<String>>>

	//提交答题记录
	@POST("skill/userQuestions/add")
	fun requestUpdateQuestion(@Body question: Question): Observable<Response<JsonObject>>

	/**
	 * Takes no parameters and returns its payload as an untyped Gson JsonObject inside the
	 * Response envelope. Callers must read fields by name and handle missing or wrongly typed
	 * members themselves, because no model class checks the shape.
	 */
	@GET("skill/oss/upload/signatureApp")
	fun signatureApp(): Observable<Response<JsonObject>>

	//获取我的问卷
	@GET("skill/userQuestions/findLastAnswer")
	fun requestLastAnswerQuestions(@Query("userId") userId: Int, @Query("profession") profession: String): Observable<Response<LastQuestion>>

	//获取我的问卷列表
	@GET("skill/questions/dimUp")
	fun requestQuestions(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int, @Query("profession") profession: String): Observable<Response<CommonList<Question>>>

	//获取我的问卷列表
	@GET("skill/questions/dimUpReverse")
	fun requestQuestionsPre(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int, @Query("profession") profession: String): Observable<Response<CommonList<Question>>>

	//书籍列表
	@GET("information/study/infobook")
	fun requestBookList(@Query("page") page: Int, @Query("size") size: Int, @Query("id") id: Int, @Query("title") title: String): Observable<Response<CommonList<BookStoreDetail>>>

	//工会
	@GET("union/member/getMember")
	fun requestMember(@Query("card") card: String, @Query("title") name: String): Observable<Response<Member>>

	//添加工会
	@GET("union/member/updMember")
	fun requestAddMember(@Query("userId") userId: Int, @Query("card") card: String, @Query("title") name: String): Observable<Response<String>>

	//添加工会信息
	@POST("union/memberinformation/addMemberInformation")
	fun requestAddMemberInformation(@Body trade: TradeUnionIn): Observable<Response<String>>

	//分数排名列表
	@GET("integral/integral/ranking")
	fun requestScore(): Observable<Response<MutableList<Member>>>

	//工会新闻
	@GET("information/tbExample/findHelpInformation")
	fun requestHelpInformationt(): Observable<Response<List<TradeUnionNews>>>

	//信息库
	@GET("information/study/AppVicePaging")
	fun requestStaffBookstoreList(@Query("page") page: Int, @Query("size") size: Int, @Query("typeId") typeId: String, @Query("nameSite") nameSite: String): Observable<Response<CommonList<BookStoreNews>>>

	//职工新闻列表
	@GET("information/association/associationAllPaging")
	fun requestZhiGongNewsList(@Query("page") page: Int, @Query("size") size: Int, @Query("type") type: String): Observable<Response<CommonList<ZhiGongNews>>>

	//职工新闻详情
	@GET("information/association/particularsInfo")
	fun requestZhiGongNewsDetail(@Query("id") id: Int): Observable<Response<ZhiGongNews>>


	//职工活动详情
	@GET("information/association/activityInfo")
	fun requestZhiGongActiveDetail(@Query("id") id: Int, @Query("userId") userId: Int): Observable<Response<ZhiGongActive>>
	//文化广场
	@GET("information/association/siteInfo")
	fun requestPlayGroundDetail(@Query("id") id: Int): Observable<Response<ZhiGongWenHua>>

	//取消报名
	@GET("information/association/addSiteUserCancel")
	fun requestCancel(@Query("SiteActivityId") SiteActivityId: Int, @Query("userId") userId: Int): Observable<Response<Any>>
	//一键报名
	@GET("information/association/addSiteUser")
	fun requestOneKey(@Query("SiteActivityId") SiteActivityId: Int, @Query("userId") userId: Int): Observable<Response<Any>>

	//最新电子书
	@GET("information/study/book")
	fun requestHotBookList(): Observable<Response<List<BookStoreDetail>>>

	//电子书详情
	@GET("information/study/infoVice")
	fun requestBookStoreDetail(@Query("id") id: Int, @Query("typeId") typeId: String): Observable<Response<BookStoreDetail>>

	//获取用户信息
	@GET("user/auser/getAuserById")
	fun requestUserInfo(@Query("id") id: Int): Observable<Response<LoginBean>>

	//获取用户二维码地址
	@GET("user/auser/getUserByIdForIDCard")
	fun requestWebLink(@Query("id") id: Int): Observable<Response<JsonObject>>

	//检验版本更新
	@GET("push/push/appVersions")
	fun requestNewVersion(@Query("terraceName") terraceName: String): Observable<Response<AppVersion>>

	//获取电子书地址
	@GET("push/push/bookstore")
	fun requestEbookUrl(): Observable<Response<String>>

	//获取用户收藏商品列表
	@GET("user/focus/getCollection")
	fun requestCollectionList(@Query("userId") userId: Int): Observable<Response<List<Goods>>>

	//修改用户信息
	@POST("user/auser/UserInfo")
	fun requestUpdateUserInfo(@Body loginBean: LoginBean): Observable<Response<String>>

	//服务详情
	@GET("information/MemberActivity/info")
	fun requestShopDetail(@Query("id") id: Int): Observable<Response<WelfareDetail>>

	//服务列表
	@GET("information/MemberActivity/APPfindAllPaging")
	fun requestWelfareList(@Query("page") page: Int, @Query("size") size: Int, @Query("typeId") typeId: String, @Query("title") title: String): Observable<Response<CommonList<WelfareDetail>>>


	//签到
	@GET("user/auser/addUserRecord")
	fun requestSigin(@Query("userId") userId: Int): Observable<Response<String>>

	//是否签到
	@GET("user/auser/getUserRecord")
	fun getUserScore(@Query("userId") userId: Int): Observable<Response<List<Double>>>

	//签到记录
	@GET("user/auser/getUserRecordRQ")
	fun requestScoreDetail(@Query("userId") userId: Int): Observable<Response<List<Map<String, String>>>>

	//积分记录
	@GET("integral/integral/getUserIntegral")
	fun requestScoreList(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int): Observable<Response<CommonList<Score>>>

	//会员卡列表
	@GET("skill/qrcode/cards")
	fun requestVipInfoList(@Query("userId") userId: Int): Observable<Response<List<VIPCard>>>

	//会员卡信息
	@GET("skill/qrcode/getInfo")
	fun requestVipInfo(@Query("url") url: String): Observable<Response<String>>

	//添加智工活动评论
	@POST("union/volunteerActivity/comment")
	fun requestComment(@Body map: Map<String, String>): Observable<Response<String>>

	//志愿活动阅读数
	@POST("union/volunteerActivity/clickRead")
	fun requestReadCount(@Body map: Map<String, Int>): Observable<Response<Int>>

	//志愿活动点赞
	@POST("union/volunteerActivity/clickLike")
	fun requestLove(@Body map: Map<String, Int>): Observable<Response<Int>>

	//审核登记
	@GET("union/volunteerGroup/auditRegister")
	fun requestAuditRegister(@Query("registerId") registrId: Int, @Query("audit") audit: String): Observable<Response<Int>>

	//创建志愿活动
	@POST("union/volunteerActivity/addActivity")
	fun requestLaoMoCreateActive(@Body map: Map<String, String>): Observable<Response<Int>>

	//搜索单位
	@GET("union/union/getUnion")
	fun requestUnion(@Query("unionName") unionName: String): Observable<Response<List<TradeUnion>>>

	//获取社会联系单位
	@GET("connection/connection/findPage")
	fun requestLink(): Observable<Response<List<TradeLink>>>

	//法律援助列表
	@GET("feedback/legalAid/LegalAidList")
	fun requestFalvCommentList(@Query("page") page: Int, @Query("size") size: Int): Observable<Response<CommonList<FalvComment>>>

	//吐槽
	@POST("feedback/feedback/addContent")
	fun requestFeedBack(@Body question: FeedBack): Observable<Response<String>>

	//消息列表
	@GET("push/pushMessage/getPushMessage")
	fun requestMessage(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int): Observable<Response<CommonList<Message>>>

	//吐槽列表
	@GET("push/pushMessage/findAllFeedbackMessage")
	fun requestFeedBack(@Query("page") page: Int, @Query("size") size: Int, @Query("userId") userId: Int): Observable<Response<CommonList<Message>>>

	//吐槽
	@GET("push/pushMessage/findFeedbackMessage")
	fun getFeedBackDetail(@Query("id") id: Int): Observable<Response<FeedBack>>

	//加入投票
	@POST("activity/vote/joinVote")
	fun requestJoinVote(@Query("work_id") work_id: Int, @Query("user_id") user_id: Int): Observable<Response<String>>

	//通过电话号查找审批信息
	@GET("union/volunteerGroup/getUnAuditVolunteers")
	fun requestMessageList(@Query("phoneNumber") phoneNumber: String): Observable<Response<List<ShenPiMessage>>>


	//展示系统维护公告
	@GET("push/maintenanceNotice/getAllNotice")
	fun showTypeDialog(): Observable<Response<TypeDialog>>


	//展示系统维护公告
	@POST("push/maintenanceNotice/page")
	fun showStationDialog(@Body map: Map<String, Int>): Observable<Response<CommonList<TypeDialogItem>>>

	//查询是否展示完善信息弹窗
	@POST("union/register/isShow")
	fun showComplateDialog(@Query("phone") phone: String): Observable<Response<ComplateDetail>>

	//获取活动详情
	@GET("activity/activity/getActivityById")
	fun requestActivityDetail(@Query("activity_id") activity_id: Int): Observable<Response<OnlinePromotion>>

	//获取应用检查状态
	@GET("information/tbExample/appIsNot")
	fun getAppCheck(): Observable<Response<String>>

	//提交活动作品
	@POST("activity/works/addWork")
	fun requestActivityDetailAdd(@Body onlinePromotion: OnlinePromotion): Observable<Response<String>>

	//活动列表
	@GET("activity/activity/fingAll")
	fun requestActivityList(@Query("page") page: Int, @Query("size") size: Int): Observable<Response<CommonList<OnlinePromotion>>>

	//活动作品列表
	@GET("activity/works/activityWork")
	fun requestActivityWorkList(@Query("page") page: Int, @Query("size") size: Int, @Query("activity_id") activity_id: Int): Observable<Response<CommonList<OnlineWork>>>

	//活动作品列表
	@GET("activity/works/getWorkByWork")
	fun requestActivityWorkVoterList(@Query("activityId") activityId: Int, @Query("activityWorks") activityWorks: String): Observable<Response<List<OnlineWork>>>

	//活动作品详情
	@GET("activity/works/getWorkById")
	fun requestActivityWorkDetail(@Query("work_id") work_id: Int): Observable<Response<OnlineWork>>

	//退出登录
	@GET("user/auser/cancelUserById")
	fun requestCancelUserById(@Query("userId") userId: Int): Observable<Response<String>>

	//获取轮播
	@GET("skill/img/findAll")
	fun requestBanner(@Query("bannerType") bannerType: String): Observable<Response<List<Banner>>>

	//下载点赞
	@POST("information/video/clickLike")
	fun requestDownloadLove(@Query("userId") userId: Int, @Query("videoId") videoId: Int): Observable<Response<Int>>

	//下载收藏
	@POST("information/video/clickCollect")
	fun requestDownloadCollection(@Query("userId") userId: Int, @Query("videoId") videoId: Int): Observable<Response<Int>>

	//获取下载视频列表
	@POST("information/video/page/condition/json")
	fun requestVideoDownloadList(@Body pageRequest: PageBean): Observable<Response<CommonList<VideoBean>>>


	//是否已关注
	@GET("user/focus/getNewsIsCollection/{userId}/{newsId}")
	fun requestIsFocus(@Path("userId") userId: Int, @Path("newsId") newsId: Int): Observable<Response<String>>

	//添加关注
	@GET("user/focus/addNewsCollection/{userId}/{newsId}")
	fun requestAddFocus(@Path("userId") userId: Int, @Path("newsId") newsId: Int): Observable<Response<String>>

	//取消关注
	@GET("user/focus/cancelNewsCollection/{userId}/{newsId}")
	fun requestUnFocus(@Path("userId") userId: Int, @Path("newsId") newsId: Int): Observable<Response<String>>

	//关注的新闻列表
	@GET("user/focus/getNewsCollectionList/{userId}")
	fun requestNewsFollowList(@Path("userId") userId: Int): Observable<Response<List<ServiceNews>>>

	//获取劳模名录
	@GET("union/register/directories")
	fun requestLaoMoList(@Query("page") page: Int, @Query("size") size: Int, @Query("time") time: String): Observable<Response<CommonList<LaoMo>>>

	//获取志愿活动详情
	@POST("union/volunteerActivity/getById")
	fun requestLaoMoActiveDetail(@Body map: Map<String, String>): Observable<Response<LaoMoActiveDetail>>

	//获取志愿活动评论列表
	@POST("union/volunteerActivity/queryComment")
	fun requestLaoMoActiveCommentList(@Body map: Map<String, String>): Observable<Response<CommonList<LaoMoComment>>>

	//获取老墨志愿队列表
	@GET("union/volunteerGroup/queryGroups")
	fun requestLaoMoZhiYuanDuiList(@Query("page") page: Int, @Query("size") size: Int, @Query("groupName") groupName: String, @Query("captainName") captainName: String): Observable<Response<CommonList<LaoMoZhiYuanDui>>>


	//通过电话号查询队长的志愿队
	@GET("union/volunteerGroup/checkGroupPhone")
	fun requestLaoMoCaptain(@Query("phoneNumber") phoneNumber: String): Observable<Response<LaoMoZhiYuanDuiDetail>>

	//获取老墨志愿队详情
	@GET("union/volunteerGroup/groupDetail")
	fun requestLaoMoZhiYuanDuiDetail(@Query("id") id: Int): Observable<Response<LaoMoZhiYuanDuiDetail>>

	//获取我的志愿队
	@GET("union/volunteerGroup/myGroup")
	fun requestLaoMoZhiYuanDuiMine(@Query("phoneNumber") phoneNumber: String, @Query("readUserId") readUserId: Int): Observable<Response<LaoMoZhiYuanDuiMine>>


	//获取收货地址
	@GET("goods/appAddress/list")
	fun requestAddressList(@Query("userId") userId: Int): Observable<Response<List<Address>>>

	//删除地址
	@POST("goods/appAddress/delete")
	fun requestAddressDelete(@Body address: Address): Observable<Response<String>>

	//添加地址
	@POST("goods/appAddress/save")
	fun requestAddressAdd(@Body address: Address): Observable<Response<String>>
	//获取省市区
	@GET("goods/webProvince/getAllTree")
	fun requestAddressList(): Observable<Response<List<Province>>>

	//更新地址
	@POST("mall/district/state")
	fun requestAddressUpdate(@Body address: Address): Observable<Response<String>>

	//获取首页面版商品
	@GET("goods/appGoods/homepageGoods")
	fun requestMallHomeGoods(@Query("page") page: Int, @Query("size") size: Int, @Query("pid") pid: Int?): Observable<Response<CommonList<Goods>>>

	//获取商城二级分类
	@GET("goods/appGoods/filtrateGoods")
	fun requestFilterCategory(@Query("page") page: Int, @Query("size") size: Int, @Query("pid") pid: Int?): Observable<Response<GoodsFilter>>

	//获取商城专区
	@GET("information/mallZone/mallZoneList")
	fun requestHomeActivityTag(): Observable<Response<List<ActivityTag>>>

	//分页获取商城专区
	@POST("information/mallZone/page")
	fun requestTopIcon(@Body map: Map<String, Int>): Observable<Response<CommonList<ActivityTag>>>

	//获取商品抢购种草
	@GET("goods/goods/appConditionList")
	fun requestAppConditionList(@Query("page") page: Int, @Query("size") size: Int, @Query("type") type: String): Observable<Response<CommonList<Goods>>>

	//搜索商品
	@GET("goods/appStore/storeGoods")
	fun requestGoodsSearch(@Query("page") page: Int, @Query("size") size: Int, @Query("storeId") storeId: Int, @Query("name") name: String, @Query("form") form: String, @Query("sortType") sortType: String, @Query("storeCategoryId") storeCategoryId: Int, @Query("storeCategoryIdL2") storeCategoryIdL2: Int): Observable<Response<List<Goods>>>

	//搜索商品
	@POST("goods/appGoods/goodsList")
	fun requestGoodsSearch(@Body searchPageBean: SearchPageBean): Observable<Response<CommonList<Goods>>>

	//获取商品详情
	@GET("goods/appGoods/appGoodsDetails")
	fun requestGoodsDetail(@Query("userId") userId: Int, @Query("goodsId") goodsId: String): Observable<Response<GoodsDetail>>

	//收藏商品
	@GET("goods/goods/addCollection")
	fun requestAddCollection(@Query("userId") userId: Int, @Query("goodsId") goodsId: Int): Observable<Response<Int>>

	//获取商城页面角标
	@GET("goods/appOrder/cornerMark")
	fun requestOrderCout(@Query("userId") userId: Int): Observable<Response<OrderCount>>

	//购物车下单
	@GET("order/order/add")
	fun requestCartAdd(@Query("mallid") goodsId: String, @Query("addressId") addressId: Int, @Query("userId") userId: Int): Observable<Response<String>>

	//单个商品下单
	@GET("order/order/singleAdd")
	fun requestSingleAdd(@Query("goodsId") goodsId: Int, @Query("addressId") addressId: Int, @Query("quantity") quantity: Int, @Query("userId") userId: Int): Observable<Response<String>>

	//获取商城积分记录
	@GET("order/order/sumState")
	fun requestGoodsScore(): Observable<Response<Int>>

	//获取购物车列表
	@GET("goods/appCart/findAll")
	fun requestShopCartList(@Query("userId") userId: Int): Observable<Response<GoodsList>>

	//更新购物车
	@POST("goods/appCart/addCart")
	fun requestUpdateCart(@Query("userId") userId: Int, @Query("productId") productId: Int, @Query("number") number: Int): Observable<Response<String>>

	//添加到收藏
	@GET("goods/appCart/addCartList")
	fun requestCollectionByIds(@Query("cartIdList") cartIdList: String): Observable<Response<String>>

	//从购物车删除
	@GET("goods/appCart/deleteCartList")
	fun requestDeleteByIds(@Query("cartIdList") cartIdList: String, @Query("userId") userId: Int): Observable<Response<String>>
	//取消订单
	@GET("order/order/change")
	fun requestOrderChange(@Query("userId") userId: Int, @Query("orderNumber") orderNumber: String): Observable<Response<String>>
	//订单列表
	@GET("order/order/appFindAllPaging")
	fun requestOrderList(@Query("page") page: Int, @Query("size") size: Int, @Query("state") state: String, @Query("userId") userId: Int): Observable<Response<CommonList<Order>>>

	//订单结果
	@GET("goods/AppPay/Audit")
	fun requestOrderResult(@Query("orderSn") orderSn: String, @Query("type") type: String): Observable<Response<String>>

	//订单详情
	@GET("order/order/appDetails")
	fun requestOrderDetail(@Query("userId") userId: Int, @Query("orderNumber") orderNumber: String): Observable<Response<Order>>
	//支付
	@POST("goods/AppPay/appPrepayment")
	fun requestPay(@Query("orderSn") orderSn: String, @Query("type") type: String): Observable<Response<String>>


	//查询单个商家基本信息
	@GET("goods/appStore/store")
	fun requestShopHome(@Query("id") id: Int): Observable<Response<ShopDetail>>
	//查询商家客服信息
	@GET("goods/goods/storeService/info")
	fun requestServerId(@Query("storeId") storeId: String): Observable<Response<ServiceId>>
	//查询商家商品分类
	@GET("goods/appStore/storeCategory")
	fun requestShopCategoryList(@Query("storeId") storeId: Int): Observable<Response<List<ShopCategory>>>
	//查询商家优惠券
	@GET("goods/appStore/storeCoupon")
	fun requestShopCouponList(@Query("storeId") storeId: Int, @Query("userId") userId: Int): Observable<Response<List<ShopCoupon>>>

	//物流查询
	@GET("express/synQuery/synQueryData")
	fun requestLogistics(@Query("orderNumber") orderNumber: String, @Query("type") type: String): Observable<Response<LogisticsData>>


	//领取优惠券
	@GET("goods/appCoupon/exchange")
	fun requestShopCouponGet(@Query("id") id: Int, @Query("userId") userId: Int): Observable<Response<Any>>

	//视频播放次数
	@GET("skill/video/playCount")
	fun playCountApi(@Query("id") id: Int): Observable<Response<Int>>

	//获取全部创新功休室列表
	@POST("information/innovate/findPage")
	fun requestGongZuoShiList(@Body map: Map<String, String>): Observable<Response<CommonList<ChuangXinGongZuoShi>>>

	//添加创新工作室成果
	@POST("information/innovate/add")
	fun requestChuangXinCreate(@Body map: Map<String, String>): Observable<Response<Int>>

	//获取我的创新功休室
	@GET("information/innovate/myStudio")
	fun requestMyChuangXinGongZuoShi(@Query("userId") userId: Int): Observable<Response<ChuangXinGongZuoShi>>

	//获取创新工作室详情
	@GET("information/innovate/detail")
	fun requestGongZuoShiDetail(@Query("id") id: Int): Observable<Response<ChuangXinGongZuoShi>>

	//获取创新功休室项目列表
	@GET("information/ProjectPatent/findAllPaging")
	fun requestChuangXinList(@Query("page") page: Int, @Query("size") size: Int, @Query("innovateId") innovateId: Int, @Query("type") type: String, @Query("title") title: String): Observable<Response<CommonList<ChuangXinGongZuoShiProject>>>

	//添加创新工作室项目
	@POST("information/ProjectPatent/add")
	fun requestChuangXinCreateProject(@Body map: Map<String, String>): Observable<Response<Int>>

	//获取创新工作室项目
	@GET("information/ProjectPatent/info")
	fun requestChuangXinZuoShiDetail(@Query("id") id: Int, @Query("innovateId") innovateId: Int): Observable<Response<ChuangXinGongZuoShiProject>>

	//联合登录1
	@GET("user/IntegratingCloud/android")
	fun requestOneKeyLogin(@Query("token") token: String): Observable<Response<LoginBean>>
	//查询社保卡是否绑定
	@GET("user/social/card/isBind")
	fun requestPKSDKCallback(@Query("userId") userId: Int,@Query("actionType") actionType: String): Observable<Response<Any>>


	//浏览量统计
	@GET("information/tbExample/pageView")
	fun requestPageView(@Query("id") id:String): Observable<Response<Any>>

	//获取会议令牌
	@GET("user/IntegratingCloud/appPay")
	fun requestMeetingToken(@Query("userId") userId: Int): Observable<Response<String>>

	//法律援助详情
	@GET("feedback/legalAid/AppGetLegalAid")
	fun requestFalvCommentDetail(@Query("id") id: Int, @Query("userId") userId: Int): Observable<Response<FalvComment>>

	//获取咨询列表
	@GET("gonghui/list")
	fun requestWaiXieList(@Query("pageindex") pageindex: Int, @Query("pagesize") pagesize: Int): Observable<JsonObject>

	//获取咨询详情
	@GET("gonghui/detail/{inquiryID}")
	fun requestWaiXieDetail(@Path("inquiryID")  inquiryID:Int): Observable<JsonObject>
}
