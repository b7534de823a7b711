package org.brivivel.luoyanggonghui.constant

/**
 * Keys, ids and addresses shared by the screens. The server's address is a setting, the system
 * property "lygh.server" (loopback by default), read when a base URL is first needed.
 */
object Constant {

    // 接口返回成功
    const val OK = 20000

    // 服务器地址, always ending in "/"
    val BASE_URL: String
        get() = System.getProperty("lygh.server", "http://127.0.0.1:8080/")

    // 外协询价服务 (otherService)
    val OTHER_URL: String
        get() = BASE_URL + "waixie/"

    // OA 服务, callers append the path
    val URL: String
        get() = BASE_URL + "oa"

    // H5 页面
    val URL_NEWS_H5: String
        get() = BASE_URL + "h5/news?"
    /**
     * Ends in "user_token=", so the caller appends the token value.
     */
    val URL_GOODS_DETAIL: String
        get() = BASE_URL + "h5/mall?user_token="
    /**
     * The goods id is appended directly after "goodsId=".
     */
    val URL_GOODS_SHARE: String
        get() = BASE_URL + "h5/goods?goodsId="
    /**
     * Ends in "?", so callers add their own query pairs.
     */
    val URL_COMPLATE_INFO: String
        get() = BASE_URL + "h5/perfect?"
    /**
     * The phone number is appended directly after "phone=".
     */
    val URL_CONTACTWAY: String
        get() = BASE_URL + "h5/contact?phone="
    /**
     * A fixed page; nothing is appended to it or to the policy page below.
     */
    val URL_USEPROTOCOL: String
        get() = BASE_URL + "h5/protocol.html"
    val URL_SECRETPOLICY: String
        get() = BASE_URL + "h5/policy.html"

    // Banner 横幅位置
    const val TYPE_MAIN = "1"
    /**
     * Banner types are sent as strings; HomePresenter requests TYPE_MAIN and TYPE_CENTER.
     */
    const val TYPE_ENTREPRENEURSHIP = "2"
    const val TYPE_BOOK_SOTRE = "3"
    // 首页中部横幅
    const val TYPE_CENTER = "4"
    // 商城首页横幅
    const val TYPE_MALL = "5"

    // Banner hdUrl 打开原生页面的前缀
    const val ACTIVITY_LIST_SCHEM = "lygh://activity"
    const val MEMBER_SCHEM = "lygh://member"

    // 首页模块 classifyId
    const val STUDIY_ID_STR = "1"
    /**
     * classifyId values run from "1" to "18" and are held as strings, while the service group ids
     * below are ints.
     */
    const val TRADE_NEWS_ID_STR = "2"
    const val LAMOR_ID_STR = "3"
    const val ChuangXinLianMeng_ID_STR = "4"
    const val ZhiGongWenHua_ID_STR = "5"
    const val ZHENGZHIYINLING_ID_STR = "6"
    const val SMART_ID_STR = "7"
    const val VIDEO_ID_STR = "8"
    const val ONLINE_ID_STR = "9"
    const val WORK_ID_STR = "10"
    const val TRADE_ID_STR = "11"
    const val FEEDBACK_ID_STR = "12"
    const val LINK_ID_STR = "13"
    const val XIANSHANG_ID_STR = "14"
    const val LAOMOFUWU_ID_STR = "15"
    const val WEB_ID_STR = "16"
    const val WELFARE_ID_STR = "17"
    const val LAYER_ID_STR = "18"

    // 服务分组 id
    const val WORK_ID = 10
    /**
     * These are ints, unlike the classifyIds above, and WORK_ID shares its value 10 with
     * WORK_ID_STR.
     */
    const val HELP_ID = 19
    const val WOMEN_ID = 20
    const val ZHIGONG_ID = 21

    // "from" extra
    const val FROM_HOME_ONLINE = 1
    const val FROM_TRADEUNION = 1

    // SharedPreferences keys
    const val USER_NAME = "user_name"
    /**
     * These are SPUtils keys; the login token itself is stored under "user_token" and the cached
     * user under "user".
     */
    const val USER_AVATAR = "user_avatar"
    const val USER_ISMEMBER = "user_ismember"
    const val ISTRADEUSER = "is_trade_user"
    const val IS_SHOW_COMPLATE = "is_show_complate"

    // Flutter 页面
    const val WODE_DINGDAN_LIEBIAO_URL = "wode_dingdan_liebiao"
    /**
     * Page names passed to Flutter, not URLs.
     */
    const val MYCOLLECTIONLIST = "my_collection_list"

    // 客服标题
    const val ONLINE_SERVICE = "在线客服"

    // 视频封面: video url + this snapshot suffix
    const val suffixEnd = "?x-oss-process=video/snapshot,t_1000,m_fast"
}
