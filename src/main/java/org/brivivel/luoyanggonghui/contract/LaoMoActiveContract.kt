/*
 * Contract for the volunteer-team screens: the presenter's requests cover teams, activities,
 * comments, sign-up review and messages, and each one answers through a View callback. Several
 * requests take a Map of named fields instead of separate parameters, so the caller chooses the
 * keys. Others are keyed by phone number rather than by user id.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMoActiveDetail
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDui
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiMine
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ShenPiMessage

interface LaoMoActiveContract {

    /**
     * Shared by the volunteer screens, so every callback has an empty default body.
     */
    interface View : BaseView {
        /**
         * Takes no argument, so the view cannot tell which request failed.
         */
        fun error() {}

        //审核报名
        fun updateAuditRegister(data: Int) {}

        //评论结果
        fun updateComment(data: Response<String>) {}

        //活动评论
        fun updateActiveComment(data: CommonList<LaoMoComment>) {}

        //活动详情
        fun updateActiveDetail(data: LaoMoActiveDetail) {}

        //活动列表
        fun updateActiveList(data: CommonList<LaoMoZhiYuanDuiActive>) {}

        //队长的志愿队
        fun updateLaoMoCaptain(data: LaoMoZhiYuanDuiDetail) {}

        //创建活动
        fun updateLaoMoCreateActive(data: Int) {}

        //志愿队详情
        fun updateLaoMoZhiYuanDuiDetail(data: LaoMoZhiYuanDuiDetail) {}

        //志愿队列表
        fun updateZhiYuanDui(data: CommonList<LaoMoZhiYuanDui>) {}

        //我的志愿队
        fun updateLaoMoZhiYuanDuiMine(data: LaoMoZhiYuanDuiMine) {}

        //审批消息
        fun updateShenPiList(data: List<ShenPiMessage>) {}
    }

    interface Presenter {
        /**
         * audit is passed as a string, while updateAuditRegister answers with an Int.
         */
        fun requestAuditRegister(registerId: Int, audit: String)

        /**
         * The result reaches updateComment as the whole Response<String>, so the view sees the
         * code and message and not just the data.
         */
        fun requestComment(args: Map<String, String>)

        fun requestLaoMoActiveCommentList(args: Map<String, String>)

        fun requestLaoMoActiveDetail(args: Map<String, String>)

        fun requestLaoMoActiveList(args: Map<String, String>)

        /**
         * Looked up by phone number; the result arrives in updateLaoMoCaptain as a
         * LaoMoZhiYuanDuiDetail, the same type used for a team's detail.
         */
        fun requestLaoMoCaptain(phoneNumber: String)

        fun requestLaoMoCreateActive(args: Map<String, String>)

        fun requestLaoMoZhiYuanDuiDetail(id: Int)

        /**
         * Pages by page and size and filters by the two name strings.
         */
        fun requestLaoMoZhiYuanDuiList(page: Int, size: Int, groupName: String, captainName: String)

        /**
         * Takes both a phone number and a readUserId, unlike requestLaoMoCaptain, which takes only
         * the phone.
         */
        fun requestLaoMoZhiYuanDuiMine(phoneNumber: String, readUserId: Int)

        /**
         * requestLove and requestReadCount take Int-valued maps, unlike the String maps used by
         * the other map-based requests.
         */
        fun requestLove(args: Map<String, Int>)

        fun requestMessageList(phoneNumber: String)

        fun requestReadCount(args: Map<String, Int>)
    }
}
