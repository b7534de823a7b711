// Stands in for the union app server's endpoints (part of the server stand-in, see LyghServer):
// one handler per path that a net/*Model method calls, grouped by Model.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.brivivel.luoyanggonghui.utils.EncryptUtil
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Random

class Routes(private val db: Db, private val base: String) {

    companion object {
        /** The SMS codes are kept under the phone value the code request carries. */
        fun smsKey(phone: String): String = EncryptUtil.Encrypt(phone)
    }

    private val r = HashMap<String, (Req) -> Any?>()
    private val random = Random()

    private fun on(path: String, h: (Req) -> Any?) {
        r[path] = h
    }

    fun all(): Map<String, (Req) -> Any?> {
        home(); login(); mine(); service(); shop(); skill(); waixie(); oa(); pages()
        return r
    }

    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))

    /** One page of [list] (page from 1) with the true total. */
    private fun page(list: List<JsonObject>, q: Req): JsonObject {
        val size = listOf("size", "pageSize", "pagesize").map { q.i(it) }.firstOrNull { it > 0 } ?: 10
        val page = listOf("page", "pageNum", "pageindex").map { q.i(it) }.firstOrNull { it > 0 } ?: 1
        return JsonObject().put("rows", list.drop((page - 1) * size).take(size)).put("total", list.size)
    }

    private fun like(s: String, key: String) = key.isEmpty() || s.contains(key)

    /** Flips the mark "[mark]:id" of [row] and moves its likeCount with it; returns the new state (1 = liked). */
    private fun toggleLike(row: JsonObject, mark: String): Int {
        val state = db.toggle("$mark:${row.i("id")}")
        row.put("likeCount", row.i("likeCount") + if (state == 1) 1 else -1)
        return state
    }

    private fun member(u: JsonObject) = JsonObject().put("id", u.i("id")).put("nickname", u.s("nickname"))
        .put("avatar", u.s("avatar")).put("integral", u.d("integral"))

    /** A copy of [o] with [field] set to 1 or 0 from the mark [key]. */
    private fun flag(o: JsonObject, field: String, key: String) = o.copy().put(field, if (db.marked(key)) 1 else 0)

    // ---- HomeModel ----
    private fun home() {
        on("connection/connection/findPage") { db.t("tradeLinks") }
        on("push/push/appVersions") { q ->
            db.t("versions").firstOrNull { it.s("terraceName") == q.s("terraceName") } ?: throw Fail(20001, "暂无版本信息")
        }
        on("information/icon/homepage") { db.cfg("homeIcons") }
        on("skill/img/findAll") { q -> db.t("banners").filter { it.s("bannerType") == q.s("bannerType") } }
        on("information/tbExample/pageView") { q ->
            val news = db.find("news", q.i("id"))
            news.put("browse", news.i("browse") + 1).i("browse")
        }
        on("goods/goods/storeService/info") { q ->
            val store = db.find("stores", q.i("storeId"))
            JsonObject().put("storeId", store.s("id")).put("serviceId", store.s("serviceId"))
        }
        on("push/maintenanceNotice/getAllNotice") {
            fun notice(type: Int) = db.t("notices").firstOrNull { it.i("noticeType") == type }
            JsonObject().put("maintenanceNotices", notice(1)).put("adsPopup", notice(2)).put("smallPopup", notice(3))
        }
        on("union/register/isShow") { q ->
            val u = db.t("users").firstOrNull { it.s("phone") == q.s("phone") } ?: throw Fail(20001, "用户不存在")
            val missing = listOf("realName", "idNumber").filter { u.s(it).isEmpty() }
            db.cfg("perfect").asJsonObject.copy().put("isShow", missing.isNotEmpty()).put("field", missing.joinToString(","))
        }
        on("user/IntegratingCloud/appPay") { q ->
            db.user(q.i("userId")).put("meetingToken", "mt-" + q.i("userId") + "-" + random.nextInt(1000000)).s("meetingToken")
        }
        on("user/auser/getUserByIdForIDCard") { q ->
            val u = db.user(q.i("id"))
            JsonObject().put("url", base + "h5/idcard?id=" + u.i("id")).put("realName", u.s("realName"))
        }
    }

    // ---- LoginModel ----
    private fun login() {
        on("user/auser/sendcode1") { q ->
            if (q.s("user_phone").isEmpty()) throw Fail(20001, "手机号不能为空")
            val code = String.format("%06d", random.nextInt(1000000))
            db.codes[q.s("user_phone")] = code
            println("[lygh-server] 短信验证码 $code")
            "验证码已发送"
        }
        on("user/auser/addAuser1") { q ->
            val key = smsKey(q.s("phone"))
            if (q.s("mobile_code").isEmpty() || db.codes[key] != q.s("mobile_code")) throw Fail(20001, "验证码错误")
            db.codes.remove(key)
            loginByPhone(q.s("phone"))
        }
        on("user/IntegratingCloud/android") { q ->
            val phone = db.cfg("oneKeyTokens").asJsonObject.s(q.s("token"))
            if (phone.isEmpty()) throw Fail(20001, "一键登录失败")
            loginByPhone(phone)
        }
    }

    private fun loginByPhone(phone: String): JsonObject = db.t("users").firstOrNull { it.s("phone") == phone }
        ?: JsonObject().put("phone", phone).put("nickname", "职工" + phone.takeLast(4)).put("avatar", "")
            .put("ismember", "0").put("isBind", 0).put("integral", 0).also { db.add("users", it) }

    // ---- MineModel ----
    private fun mine() {
        on("user/auser/getUserRecord") { q ->
            val u = db.user(q.i("userId"))
            val days = db.t("signins").filter { it.i("userId") == u.i("id") }
            val today = days.any { it.s("date") == LocalDate.now().toString() }
            listOf(u.d("integral"), days.size.toDouble(), if (today) 1.0 else 0.0)
        }
        on("user/auser/addUserRecord") { q ->
            val u = db.user(q.i("userId"))
            val today = LocalDate.now().toString()
            if (db.t("signins").any { it.i("userId") == u.i("id") && it.s("date") == today }) throw Fail(20001, "今日已签到")
            val score = db.cfg("signScore").asInt
            db.t("signins").add(JsonObject().put("userId", u.i("id")).put("date", today).put("integral", score.toString()))
            u.put("integral", u.i("integral") + score)
            db.add("scores", JsonObject().put("userId", u.i("id")).put("title", "每日签到").put("integral", score).put("createTime", now()))
            "签到成功"
        }
        on("user/auser/getUserRecordRQ") { q ->
            db.t("signins").filter { it.i("userId") == q.i("userId") }.map { mapOf("date" to it.s("date"), "integral" to it.s("integral")) }
        }
        on("integral/integral/getUserIntegral") { q -> page(db.t("scores").filter { it.i("userId") == q.i("userId") }.reversed(), q) }
        on("union/member/updMember") { q ->
            val u = db.user(q.i("userId"))
            db.t("unionMembers").firstOrNull { it.s("card") == q.s("card") && it.s("name") == q.s("title") }
                ?: throw Fail(20001, "未查询到会员信息")
            u.put("ismember", "1").put("realName", q.s("title")).put("idNumber", q.s("card"))
            "绑定成功"
        }
        on("union/member/getMember") { q ->
            // A person on a union's member list, as the user bound to that card when there is one.
            val m = db.t("unionMembers").firstOrNull { it.s("card") == q.s("card") && it.s("name") == q.s("title") } ?: throw Fail(20001, "未查询到会员信息")
            member(db.t("users").firstOrNull { it.s("idNumber") == m.s("card") && it.s("ismember") == "1" } ?: JsonObject().put("nickname", m.s("name")))
        }
        on("union/memberinformation/addMemberInformation") { q ->
            db.add("memberInformation", q.obj.copy().put("createTime", now()))
            "提交成功"
        }
        on("union/union/getUnion") { q -> db.t("unions").filter { like(it.s("unionName"), q.s("unionName")) } }
        on("user/auser/cancelUserById") { q ->
            // 退出登录: the user and their points and orders stay.
            db.user(q.i("userId"))
            "退出成功"
        }
        on("user/auser/getAuserById") { q -> db.user(q.i("id")) }
        on("user/auser/UserInfo") { q ->
            val u = db.user(q.i("id"))
            q.obj.entrySet().filter { it.key != "id" && !it.value.isJsonNull }.forEach { u.add(it.key, it.value) }
            "修改成功"
        }
        on("push/pushMessage/getPushMessage") { q ->
            page(db.t("messages").filter { it.i("userId") == 0 || it.i("userId") == q.i("userId") }, q)
        }
        on("push/pushMessage/findAllFeedbackMessage") { q ->
            page(db.t("feedbacks").filter { it.i("userId") == q.i("userId") }.reversed().map {
                JsonObject().put("id", it.i("id")).put("title", if (it.s("reply").isEmpty()) "待回复" else "已回复")
                    .put("content", it.s("content")).put("createTime", it.s("createTime"))
            }, q)
        }
        on("feedback/feedback/addContent") { q ->
            if (q.s("content").isBlank()) throw Fail(20001, "内容不能为空")
            db.add("feedbacks", q.obj.copy().put("reply", null).put("createTime", now()))
            "提交成功"
        }
        on("push/pushMessage/findFeedbackMessage") { q -> db.find("feedbacks", q.i("id")) }
        on("information/tbExample/findHelpInformation") { db.t("helpInfos") }
        on("goods/appOrder/cornerMark") { q ->
            val orders = db.t("orders").filter { it.i("userId") == q.i("userId") }
            fun n(state: Int) = orders.count { it.i("payState") == state }
            JsonObject().put("stayPayment", n(0)).put("stayShipments", n(1)).put("stayReceiving", n(2)).put("stayEvaluate", n(3))
        }
        on("order/order/appFindAllPaging") { q ->
            val state = q.s("state").toIntOrNull()
            page(db.t("orders").filter { it.i("userId") == q.i("userId") && (state == null || it.i("payState") == state) }.reversed(), q)
        }
        on("order/order/change") { q ->
            val o = order(q)
            // 待付款 → 已关闭 (取消), 已发货 → 已完成 (确认收货)
            when (o.i("payState")) {
                0 -> o.put("payState", 4)
                2 -> o.put("payState", 3)
                else -> throw Fail(20001, "订单当前状态不能修改")
            }
            "修改成功"
        }
        on("user/social/card/isBind") { q -> db.user(q.i("userId")).i("isBind") }
        on("information/mallZone/page") { q -> page(db.t("activityTags").filter { it.i("zoneType") == q.i("zoneType") }, q) }
        on("skill/qrcode/cards") { q -> db.t("vipCards").filter { it.i("userId") == q.i("userId") } }
        on("skill/qrcode/getInfo") { q ->
            (db.t("vipCards").firstOrNull { it.s("url") == q.s("url") } ?: throw Fail(20001, "会员卡不存在")).s("info")
        }
        on("information/tbExample/appIsNot") { db.cfg("appCheck").asString }
    }

    private fun order(q: Req) = db.t("orders").firstOrNull { it.i("userId") == q.i("userId") && it.s("orderNumber") == q.s("orderNumber") }
        ?: throw Fail(20001, "订单不存在")

    // ---- ServiceModel ----
    private fun service() {
        on("information/icon/android") { db.t("serviceGroups") }
        on("skill/station/fin") { db.t("stations") }
        on("push/maintenanceNotice/page") { q ->
            page(db.t("notices").filter { it.i("noticeType") == q.i("noticeType") }, q).let { it.put("list", it.get("rows")) }
        }
        on("information/tbExample/appFindAllPaging") { q ->
            page(db.t("news").filter {
                (q.s("classifyId").isEmpty() || it.s("classifyId") == q.s("classifyId")) && (q.s("typeId").isEmpty() || it.s("typeId") == q.s("typeId"))
            }.map { it.copy().put("isfocus", if (db.marked("focus:${q.i("userId")}:${it.i("id")}")) "1" else "0") }, q)
        }
        on("user/focus/getFocus") { q -> db.t("focusTags").filter { it.i("userId") == q.i("userId") } }
        on("user/focus/getNewsIsCollection") { q -> if (db.marked("focus:${q.seg[0]}:${q.seg[1]}")) "1" else "0" }
        on("user/focus/addNewsCollection") { q ->
            db.find("news", q.seg[1].toInt())
            db.marks.add("focus:${q.seg[0]}:${q.seg[1]}")
            "关注成功"
        }
        on("user/focus/cancelNewsCollection") { q ->
            if (!db.marks.remove("focus:${q.seg[0]}:${q.seg[1]}")) throw Fail(20001, "尚未关注")
            "已取消关注"
        }
        on("user/focus/getNewsCollectionList") { q ->
            db.t("news").filter { db.marked("focus:${q.seg[0]}:${it.i("id")}") }.map { it.copy().put("isfocus", "1") }
        }
        on("union/volunteerGroup/auditRegister") { q ->
            val reg = db.find("registers", q.i("registerId"))
            if (reg.s("audit").isNotEmpty()) throw Fail(20001, "已审核")
            reg.put("audit", q.s("audit"))
            1
        }
        on("union/volunteerGroup/getUnAuditVolunteers") { q ->
            val groups = db.t("laomoGroups").filter { it.s("captainPhone") == q.s("phoneNumber") }.map { it.i("id") }
            db.t("registers").filter { it.i("groupId") in groups && it.s("audit").isEmpty() }
        }
        on("information/study/infobook") { q -> page(db.t("bookDetails").filter { like(it.s("title"), q.s("title")) }, q) }
        on("information/study/book") { db.t("bookDetails").filter { it.i("hot") == 1 } }
        on("information/study/infoVice") { q -> db.find("bookDetails", q.i("id")) }
        on("information/study/AppVicePaging") { q ->
            page(db.t("books").filter { it.s("typeId") == q.s("typeId") && like(it.s("study") + it.s("site"), q.s("nameSite")) }, q)
        }
        on("push/push/bookstore") { db.cfg("ebookUrl").asString }
        on("information/association/addSiteUser") { q ->
            db.find("zhigongActives", q.i("SiteActivityId"))
            if (!db.marks.add("sign:${q.i("userId")}:${q.i("SiteActivityId")}")) throw Fail(20001, "已报名")
            "报名成功"
        }
        on("information/association/addSiteUserCancel") { q ->
            if (!db.marks.remove("sign:${q.i("userId")}:${q.i("SiteActivityId")}")) throw Fail(20001, "尚未报名")
            "已取消报名"
        }
        on("information/association/activityInfo") { q ->
            flag(db.find("zhigongActives", q.i("id")), "isSign", "sign:${q.i("userId")}:${q.i("id")}")
        }
        on("information/association/particularsInfo") { q -> db.find("zhigongNews", q.i("id")) }
        on("information/association/associationAllPaging") { q ->
            // One list for the ZHIGONG modules: news, activities and culture sites, each under its module's id as type.
            page(listOf("zhigongNews", "zhigongActives", "wenhua").flatMap { db.t(it) }.filter { q.s("type").isEmpty() || it.s("type") == q.s("type") }, q)
        }
        on("information/association/siteInfo") { q -> db.find("wenhua", q.i("id")) }
        on("information/innovate/add") { q ->
            // 创建或修改: a user's second application replaces the first, to be reviewed again.
            val old = db.t("studios").firstOrNull { it.i("userId") == q.i("userId") }
            if (old == null) db.add("studios", q.obj.copy().put("audit", "0"))
            else old.also { q.obj.entrySet().forEach { (k, v) -> it.add(k, v) } }.put("audit", "0").put("unauditReason", null).i("id")
        }
        on("information/innovate/findPage") { q -> page(db.t("studios").filter { it.s("audit") == "1" && like(it.s("studioName"), q.s("studioName")) }, q) }
        on("information/innovate/myStudio") { q ->
            db.t("studios").firstOrNull { it.i("userId") == q.i("userId") } ?: throw Fail(20001, "尚未创建工作室")
        }
        on("information/innovate/detail") { q -> db.find("studios", q.i("id")) }
        on("information/ProjectPatent/add") { q ->
            db.find("studios", q.i("innovateId"))
            db.add("projects", q.obj.copy())
        }
        on("information/ProjectPatent/findAllPaging") { q ->
            page(db.t("projects").filter {
                (q.i("innovateId") == 0 || it.i("innovateId") == q.i("innovateId")) && (q.s("type").isEmpty() || it.s("type") == q.s("type")) && like(it.s("title"), q.s("title"))
            }, q)
        }
        on("information/ProjectPatent/info") { q -> db.find("projects", q.i("id")) }
        on("feedback/legalAid/LegalAidList") { q -> page(db.t("falv"), q) }
        on("feedback/legalAid/AppGetLegalAid") { q -> db.find("falv", q.i("id")) }
        on("union/register/directories") { q -> page(db.t("laomo").filter { q.s("time").isEmpty() || it.s("time") == q.s("time") }, q) }
        on("union/volunteerActivity/findPage") { q ->
            page(db.t("laomoActives").filter { q.i("groupId") == 0 || it.i("groupId") == q.i("groupId") }.reversed().map { active(it, q.i("userId")) }, q)
        }
        on("union/volunteerActivity/getById") { q -> active(db.find("laomoActives", q.i("id")), q.i("userId")) }
        on("union/volunteerActivity/queryComment") { q -> page(db.t("laomoComments").filter { it.i("activityId") == q.i("activityId") }, q) }
        on("union/volunteerActivity/comment") { q ->
            val a = db.find("laomoActives", q.i("activityId"))
            if (q.s("content").isBlank()) throw Fail(20001, "评论不能为空")
            db.add("laomoComments", JsonObject().put("activityId", a.i("id")).put("nickname", db.user(q.i("userId")).s("nickname"))
                .put("content", q.s("content")).put("createTime", now()))
            a.put("commentCount", a.i("commentCount") + 1)
            "评论成功"
        }
        on("union/volunteerActivity/clickRead") { q ->
            val a = db.find("laomoActives", q.i("id"))
            a.put("readCount", a.i("readCount") + 1).i("readCount")
        }
        on("union/volunteerActivity/clickLike") { q -> toggleLike(db.find("laomoActives", q.i("id")), "like:active:${q.i("userId")}") }
        on("union/volunteerActivity/addActivity") { q ->
            db.find("laomoGroups", q.i("groupId"))
            db.add("laomoActives", q.obj.copy().put("createTime", now()).put("readCount", 0).put("commentCount", 0).put("likeCount", 0))
        }
        on("union/volunteerGroup/queryGroups") { q ->
            page(db.t("laomoGroups").filter { like(it.s("groupName"), q.s("groupName")) && like(it.s("captainName"), q.s("captainName")) }, q)
        }
        on("union/volunteerGroup/checkGroupPhone") { q ->
            db.t("laomoGroups").firstOrNull { it.s("captainPhone") == q.s("phoneNumber") } ?: throw Fail(20001, "您还不是志愿队队长")
        }
        on("union/volunteerGroup/groupDetail") { q -> db.find("laomoGroups", q.i("id")) }
        on("union/volunteerGroup/myGroup") { q ->
            val phone = q.s("phoneNumber")
            val g = db.t("laomoGroups").firstOrNull { it.s("captainPhone") == phone || it.getAsJsonArray("members").any { m -> m.asString == phone } }
                ?: throw Fail(20001, "尚未加入志愿队")
            JsonObject().put("group", g).put("activities", db.t("laomoActives").filter { it.i("groupId") == g.i("id") }.map { active(it, q.i("readUserId")) })
        }
        on("information/MemberActivity/APPfindAllPaging") { q ->
            page(db.t("welfare").filter { (q.s("typeId").isEmpty() || it.s("typeId") == q.s("typeId")) && like(it.s("title"), q.s("title")) }, q)
        }
        on("goods/goods/addCollection") { q ->
            db.find("goods", q.i("goodsId"))
            db.toggle("collect:goods:${q.i("userId")}:${q.i("goodsId")}")
        }
        on("user/focus/getCollection") { q -> db.t("goods").filter { db.marked("collect:goods:${q.i("userId")}:${it.i("id")}") } }
    }

    private fun active(a: JsonObject, userId: Int) = flag(a, "likeStatus", "like:active:$userId:${a.i("id")}")

    // ---- ShopModel ----
    private fun shop() {
        on("goods/appAddress/list") { q -> db.t("addresses").filter { it.i("userId") == q.i("userId") } }
        on("goods/appAddress/save") { q -> saveAddress(q) }
        on("mall/district/state") { q -> db.find("addresses", q.i("id")); saveAddress(q) }
        on("goods/appAddress/delete") { q ->
            db.t("addresses").remove(db.find("addresses", q.i("id")))
            "删除成功"
        }
        on("goods/webProvince/getAllTree") { db.t("provinces") }
        on("goods/appGoods/homepageGoods") { q -> page(db.t("goods").filter { !q.q.containsKey("pid") || it.i("categoryId") == q.i("pid") }, q) }
        on("goods/appGoods/filtrateGoods") { q ->
            JsonObject().put("list", page(db.t("categories").filter { it.i("pid") == q.i("pid") }, q).get("rows"))
        }
        on("goods/goods/appConditionList") { q -> page(db.t("goods").filter { it.s("type") == q.s("type") }, q) }
        on("goods/appGoods/goodsList") { q -> page(db.t("goods").filter { like(it.s("name"), q.s("name")) }, q) }
        on("goods/appStore/storeGoods") { q ->
            val list = db.t("goods").filter {
                it.i("storeId") == q.i("storeId") && like(it.s("name"), q.s("name")) &&
                    (q.i("storeCategoryId") == 0 || it.i("storeCategoryId") == q.i("storeCategoryId")) &&
                    (q.i("storeCategoryIdL2") == 0 || it.i("storeCategoryIdL2") == q.i("storeCategoryIdL2"))
            }
            // sortType: 1 价格升序, 2 价格降序, 3 销量
            val sorted = when (q.s("sortType")) {
                "1" -> list.sortedBy { it.d("retailPrice") }
                "2" -> list.sortedByDescending { it.d("retailPrice") }
                "3" -> list.sortedByDescending { it.i("sales") }
                else -> list
            }
            page(sorted, q).get("rows")
        }
        on("goods/appGoods/appGoodsDetails") { q -> flag(db.find("goods", q.i("goodsId")), "isCollection", "collect:goods:${q.i("userId")}:${q.i("goodsId")}") }
        on("goods/appStore/store") { q -> db.find("stores", q.i("id")) }
        on("goods/appStore/storeCategory") { q -> db.t("storeCategories").filter { it.i("storeId") == q.i("storeId") } }
        on("goods/appStore/storeCoupon") { q ->
            db.t("coupons").filter { it.i("storeId") == q.i("storeId") }.map { flag(it, "obtain", "coupon:${q.i("userId")}:${it.i("id")}") }
        }
        on("goods/appCoupon/exchange") { q ->
            db.find("coupons", q.i("id"))
            if (!db.marks.add("coupon:${q.i("userId")}:${q.i("id")}")) throw Fail(20001, "已领取")
            "领取成功"
        }
        on("information/mallZone/mallZoneList") { db.t("activityTags") }
        on("information/MemberActivity/info") { q -> db.find("welfare", q.i("id")) }
        on("goods/appCart/findAll") { q ->
            JsonObject().put("list", db.t("cart").filter { it.i("userId") == q.i("userId") }.map {
                db.find("goods", it.i("goodsId")).copy().put("cartId", it.i("id")).put("amount", it.i("number"))
            })
        }
        on("goods/appCart/addCart") { q ->
            db.find("goods", q.i("productId"))
            val item = db.t("cart").firstOrNull { it.i("userId") == q.i("userId") && it.i("goodsId") == q.i("productId") }
            when {
                q.i("number") <= 0 -> item?.let { db.t("cart").remove(it) }
                item != null -> item.put("number", q.i("number"))
                else -> db.add("cart", JsonObject().put("userId", q.i("userId")).put("goodsId", q.i("productId")).put("number", q.i("number")))
            }
            "修改成功"
        }
        on("goods/appCart/addCartList") { q ->
            cartItems(q.s("cartIdList"), null).forEach { db.marks.add("collect:goods:${it.i("userId")}:${it.i("goodsId")}") }
            "收藏成功"
        }
        on("goods/appCart/deleteCartList") { q ->
            db.t("cart").removeAll(cartItems(q.s("cartIdList"), q.i("userId")))
            "删除成功"
        }
        on("order/order/singleAdd") { q ->
            val goods = db.find("goods", q.i("goodsId"))
            newOrder(q, listOf(goods to maxOf(1, q.i("quantity"))))
        }
        on("order/order/add") { q ->
            val items = cartItems(q.s("mallid"), q.i("userId"))
            val number = newOrder(q, items.map { db.find("goods", it.i("goodsId")) to it.i("number") })
            db.t("cart").removeAll(items)
            number
        }
        on("order/order/appDetails") { q -> order(q) }
        on("order/order/sumState") { db.t("orders").filter { it.i("payState") in 1..3 }.sumOf { it.d("integralMoney") }.toInt() }
        // 预支付: type 1 the Alipay order string, type 2 the JSON that PayUtils.callWeiXinSdk reads, both of the
        // order's number and amount. No payment channel reaches the stand-in, so an order stays as it is.
        on("goods/AppPay/appPrepayment") { q ->
            val o = orderBySn(q)
            val wx = q.s("type") == "2"
            val p = if (wx) sortedMapOf("appid" to "wx0000lygh", "partnerid" to "1900000001", "prepayid" to "wx" + o.s("orderNumber"),
                "package" to "Sign=WXPay", "noncestr" to String.format("%08x", random.nextInt()), "timestamp" to (System.currentTimeMillis() / 1000).toString())
            else sortedMapOf("app_id" to "2021000000000001", "method" to "alipay.trade.app.pay", "charset" to "utf-8", "sign_type" to "RSA2",
                "version" to "1.0", "timestamp" to now(), "biz_content" to JsonObject().put("out_trade_no", o.s("orderNumber"))
                    .put("total_amount", String.format("%.2f", o.d("money"))).put("subject", o.getAsJsonArray("goods").joinToString(",") { it.asJsonObject.s("name") })
                    .put("product_code", "QUICK_MSECURITY_PAY").toString())
            // sign_type names RSA2, which in Alipay's scheme is an RSA signature over SHA-256 made
            // with the merchant's private key. Here, for both the Alipay string and the WeChat Pay
            // JSON, sign is instead the uppercase hex MD5 of the sorted key=value pairs joined by
            // "&", with no key of any kind. The result therefore has the shape of a payment
            // request but not a signature the payment SDKs would accept.
            val sign = MessageDigest.getInstance("MD5").digest(p.entries.joinToString("&") { "${it.key}=${it.value}" }.toByteArray())
                .joinToString("") { String.format("%02X", it) }
            if (wx) LyghServer.gson.toJson(p + ("sign" to sign))
            else (p + ("sign" to sign)).entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
        }
        on("goods/AppPay/Audit") { q ->
            when (orderBySn(q).i("payState")) {
                0 -> "订单未支付"
                4 -> "订单已关闭"
                else -> "订单已支付"
            }
        }
    }

    private fun orderBySn(q: Req) = db.t("orders").firstOrNull { it.s("orderNumber") == q.s("orderSn") } ?: throw Fail(20001, "订单不存在")

    private fun saveAddress(q: Req): String {
        val a = q.obj.copy().put("updateTime", now())
        if (a.i("isDefault") == 1) db.t("addresses").filter { it.i("userId") == a.i("userId") }.forEach { it.put("isDefault", 0) }
        val old = db.t("addresses").indexOfFirst { it.i("id") == a.i("id") }
        if (a.i("id") != 0 && old >= 0) db.t("addresses")[old] = a else db.add("addresses", a.put("addTime", now()))
        return "保存成功"
    }

    private fun cartItems(ids: String, userId: Int?): List<JsonObject> {
        val wanted = ids.split(',').mapNotNull { it.trim().toIntOrNull() }
        val items = db.t("cart").filter { it.i("id") in wanted && (userId == null || it.i("userId") == userId) }
        if (items.isEmpty()) throw Fail(20001, "购物车商品不存在")
        return items
    }

    /** A new unpaid order of [lines] for the user's own address; returns its number. */
    private fun newOrder(q: Req, lines: List<Pair<JsonObject, Int>>): String {
        db.user(q.i("userId"))
        db.t("addresses").firstOrNull { it.i("id") == q.i("addressId") && it.i("userId") == q.i("userId") } ?: throw Fail(20001, "请选择收货地址")
        val jf = lines.all { it.first.i("integralType") == 1 }
        val number = "LY" + LocalDate.now().toString().replace("-", "") + String.format("%04d", db.t("orders").size + 1)
        val goods = lines.map { (g, n) ->
            JsonObject().put("id", g.i("id")).put("name", g.s("name")).put("amount", n).put("goodsImg", g.s("picUrl"))
                .put("orderType", if (jf) "jf" else "xj").put("goodsMoney", g.d("retailPrice")).put("integralMoney", g.d("integral"))
        }
        db.t("orders").add(JsonObject().put("orderNumber", number).put("userId", q.i("userId")).put("addressId", q.i("addressId"))
            .put("payState", 0).put("orderType", if (jf) "jf" else "xj").put("goodsQuantity", lines.sumOf { it.second })
            .put("money", if (jf) 0.0 else lines.sumOf { it.first.d("retailPrice") * it.second })
            .put("integralMoney", if (jf) lines.sumOf { it.first.d("integral") * it.second } else 0.0)
            .put("goods", goods).put("createTime", now()))
        return number
    }

    // ---- SkillModel ----
    private fun skill() {
        on("integral/integral/ranking") { db.t("users").sortedByDescending { it.d("integral") }.map { member(it) } }
        on("skill/profession/pull") { db.t("tags") }
        on("skill/img/img") { q -> upload(q) }
        on("files") { q ->
            val name = q.seg.joinToString("/")
            db.files[name] ?: LyghServer::class.java.getResourceAsStream("/files/$name")?.use { it.readBytes() } ?: throw Fail(404, "文件不存在")
        }
        on("skill/questions/dimUp") { q -> page(db.t("questions").filter { like(it.s("profession"), q.s("profession")) }, q) }
        on("skill/userQuestions/add") { q ->
            val question = db.find("questions", q.i("id"))
            db.user(q.i("userId"))
            fun picked(list: JsonArray?, key: String) =
                list?.map { it.asJsonObject }?.filter { it.s(key) == "true" }?.map { it.s("indexStr") }?.toSet() ?: emptySet()
            val chosen = picked(q.obj.getAsJsonArray("answerList"), "isSelect")
            if (chosen.isEmpty()) throw Fail(20001, "请选择答案")
            val right = chosen == picked(question.getAsJsonArray("answerList"), "right")
            db.add("answers", JsonObject().put("userId", q.i("userId")).put("questionId", question.i("id"))
                .put("answer", chosen.sorted().joinToString(",")).put("right", right).put("createTime", now()))
            JsonObject().put("questionId", question.i("id")).put("right", right)
        }
        on("skill/video/page/condition/json") { q ->
            page(db.t("videos").sortedByDescending { it.i("stick") }.map {
                flag(flag(it, "collect", "collect:video:${q.i("userId")}:${it.i("id")}"), "likeStatus", "like:video:${q.i("userId")}:${it.i("id")}")
            }, q)
        }
        on("skill/video/playCount") { q ->
            val v = db.find("videos", q.i("id"))
            v.put("playCount", v.i("playCount") + 1).i("playCount")
        }
        on("skill/video/clickLike") { q -> toggleLike(db.find("videos", q.i("videoId")), "like:video:${q.i("userId")}") }
        on("skill/video/clickCollect") { q ->
            db.find("videos", q.i("videoId"))
            db.toggle("collect:video:${q.i("userId")}:${q.i("videoId")}")
        }
        on("activity/activity/fingAll") { q -> page(db.t("onlineActivities"), q) }
        on("activity/works/activityWork") { q -> page(db.t("onlineWorks").filter { it.i("activityId") == q.i("activity_id") }, q) }
        on("activity/vote/joinVote") { q ->
            val w = db.find("onlineWorks", q.i("work_id"))
            db.user(q.i("user_id"))
            if (!db.marks.add("vote:${q.i("user_id")}:${w.i("id")}")) throw Fail(20001, "已投过票")
            w.put("voteNum", w.i("voteNum") + 1)
            "投票成功"
        }
    }

    /** Keeps each file part of a multipart upload and answers their addresses, in order. */
    private fun upload(q: Req): List<String> {
        val boundary = q.type.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) throw Fail(20001, "没有上传文件")
        val text = String(q.raw, Charsets.ISO_8859_1)
        val urls = text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val key = "${db.files.size + 1}-" + name.substringAfterLast('/')
            db.files[key] = part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            base + "files/" + key
        }
        if (urls.isEmpty()) throw Fail(20001, "没有上传文件")
        return urls
    }

    // ---- OA 认证 (TradeMemberActivity): SOAP checkUser at Constant.URL, arg0 the name, arg1 the
    // password's MD5; the reply's <return> is 1 for an account of oaUsers, else 0 ----
    private fun oa() {
        on("oa/sys/webservice/sysOrgWebServiceCheckUser") { q ->
            val xml = String(q.raw, Charsets.UTF_8)
            fun arg(n: Int) = Regex("<arg$n>(.*?)</arg$n>").find(xml)?.groupValues?.get(1) ?: ""
            val name = arg(0).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&")
            val ok = db.t("oaUsers").any { it.s("name") == name && it.s("md5").equals(arg(1), true) }
            ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><checkUserResponse>" +
                "<return>${if (ok) 1 else 0}</return></checkUserResponse></soap:Body></soap:Envelope>").toByteArray(Charsets.UTF_8)
        }
    }

    // ---- H5 pages the app opens (in BrowserActivity, h5/download in the system browser): the page's title and
    // what its query names ----
    private fun pages() {
        on("h5/news") { q -> db.find("news", q.i("id")).let { Page(it.s("title"), it.s("content")) } }
        on("h5/link") { q -> Page("工会链接", db.find("tradeLinks", q.i("id")).s("name")) }
        on("h5/perfect") { q -> Page(db.cfg("perfect").asJsonObject.s("title"), "待补充: " + q.s("field")) }
        on("h5/protocol.html") { Page("用户协议") }
        on("h5/policy.html") { Page("隐私政策") }
        on("h5/contact") { q -> Page("联系方式", db.t("users").firstOrNull { it.s("phone") == q.s("phone") }?.s("nickname") ?: "", q.s("phone")) }
        on("h5/mall") { q -> Page("活动专区", db.t("users").firstOrNull { it.i("id") == q.i("user_token") }?.s("nickname") ?: "游客") }
        on("h5/download") { Page("下载", *db.t("versions").map { it.s("terraceName") + " " + it.s("versionNumber") }.toTypedArray()) }
        on("h5/idcard") { q -> db.user(q.i("id")).let { Page("电子会员证", it.s("realName"), it.s("idNumber")) } }
        on("h5/vote") { q -> Page("在线投票", db.find("onlineActivities", q.i("activityId")).s("title")) }
        on("h5/web") { q -> Page("工会网站", db.user(q.i("userId")).s("nickname")) }
        on("oa") { Page("数字工会") }
        // The card page core.SignService opens in PKWebActivity, on the data it signed. The app's only
        // call (PKSDKUtils) passes the holder's name as userId and the ID number as userName (its
        // comments: 客户名字, 客户证件号码), so the card reads them there.
        on("h5/pkcard") { q -> Page("电子社保卡", "姓名：" + q.s("userId"), "证件号码：" + q.s("userName")) }
    }

    // ---- otherService: 外协询价, its own envelope {isSuccess, msg, data} ----
    private fun waixie() {
        on("waixie/gonghui/list") { q ->
            val p = page(db.t("waixie"), q)
            Raw(JsonObject().put("isSuccess", true).put("msg", "").put("data", JsonObject().put("items", p.get("rows")).put("total", p.get("total"))))
        }
        on("waixie/gonghui/detail") { q ->
            val item = db.t("waixie").firstOrNull { it.s("inquiryID") == q.seg.firstOrNull() }
            Raw(if (item == null) JsonObject().put("isSuccess", false).put("msg", "询价不存在")
                else JsonObject().put("isSuccess", true).put("msg", "").put("data", item))
        }
    }
}
