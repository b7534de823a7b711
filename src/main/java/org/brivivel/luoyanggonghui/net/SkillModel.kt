/*
 * Turns ApiService calls for scores, tags, quiz questions, videos, online activities, votes and
 * image upload into Observables for presenters. Each function only builds the request. The
 * Retrofit call runs when the caller subscribes, and each subscription sends it again.
 */
package org.brivivel.luoyanggonghui.net

import com.google.gson.JsonObject
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Member
import org.brivivel.luoyanggonghui.model.OnlinePromotion
import org.brivivel.luoyanggonghui.model.OnlineWork
import org.brivivel.luoyanggonghui.model.PageBean
import org.brivivel.luoyanggonghui.model.Question
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.Tag
import org.brivivel.luoyanggonghui.model.VideoBean
import java.io.File

/**
 * Skill training, videos, online activities and uploads. Like the other Models, every request
 * is composed with SchedulerUtils.ioToMain.
 */
class SkillModel {

    /**
     * All functions live in the companion object, so callers use SkillModel.requestScore() and the
     * others without creating an instance. The video list packs page, size and userId into a
     * PageBean body, while the other paged calls pass them as separate arguments.
     */
    companion object {

        // 积分排名
        fun requestScore(): Observable<Response<MutableList<Member>>> =
            RetrofitManager.service.requestScore().compose(SchedulerUtils.ioToMain())

        // 职业标签
        fun requestTags(): Observable<Response<MutableList<Tag>>> =
            RetrofitManager.service.requestTags().compose(SchedulerUtils.ioToMain())

        /**
         * 上传图片: each local path is sent as one file part; the reply lists the uploaded addresses
         * in the same order.
         */
        fun updateFile(paths: List<String>): Observable<Response<List<String>>> {
            // map keeps the order of the paths. For example, ["/a/1.jpg", "/a/2.jpg"] becomes two
            // parts with file names 1.jpg and 2.jpg, in that order.
            val parts = paths.map {
                val file = File(it)
                MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            }
            // compose applies the scheduling transformer on each call, so every Observable
            // returned carries its own threading.
            return RetrofitManager.service.updateFile(parts).compose(SchedulerUtils.ioToMain())
        }

        // 题目列表
        fun requestQuestions(page: Int, size: Int, userId: Int, profession: String): Observable<Response<CommonList<Question>>> =
            RetrofitManager.service.requestQuestions(page, size, userId, profession).compose(SchedulerUtils.ioToMain())

        // 提交答题
        fun requestUpdateQuestion(question: Question): Observable<Response<JsonObject>> =
            RetrofitManager.service.requestUpdateQuestion(question).compose(SchedulerUtils.ioToMain())

        // 视频列表
        fun requestVideoList(page: Int, size: Int, userId: Int): Observable<Response<CommonList<VideoBean>>> =
            RetrofitManager.service.requestVideoList(PageBean(page, size, userId)).compose(SchedulerUtils.ioToMain())

        // 视频播放次数
        fun playCount(id: Int): Observable<Response<Int>> =
            RetrofitManager.service.playCountApi(id).compose(SchedulerUtils.ioToMain())

        // 视频点赞, 返回点赞状态
        fun requestLove(userId: Int, videoId: Int): Observable<Response<Int>> =
            RetrofitManager.service.requestLove(userId, videoId).compose(SchedulerUtils.ioToMain())

        // 视频收藏, 返回收藏状态
        fun requestCollection(userId: Int, videoId: Int): Observable<Response<Int>> =
            RetrofitManager.service.requestCollection(userId, videoId).compose(SchedulerUtils.ioToMain())

        // 线上活动列表
        fun requestActivityList(page: Int, size: Int): Observable<Response<CommonList<OnlinePromotion>>> =
            RetrofitManager.service.requestActivityList(page, size).compose(SchedulerUtils.ioToMain())

        // 活动作品列表
        fun requestActivityWorkList(page: Int, size: Int, activityId: Int): Observable<Response<CommonList<OnlineWork>>> =
            RetrofitManager.service.requestActivityWorkList(page, size, activityId).compose(SchedulerUtils.ioToMain())

        // 作品投票
        fun requestJoinVote(workId: Int, userId: Int): Observable<Response<String>> =
            RetrofitManager.service.requestJoinVote(workId, userId).compose(SchedulerUtils.ioToMain())
    }
}
