/*
 * Contract for the home tab, answered by HomePresenter's requests. None of the ten View callbacks
 * has a default body, so a home screen must implement them all.
 */
package org.brivivel.luoyanggonghui.contract

import android.content.Context
import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.ComplateDetail
import org.brivivel.luoyanggonghui.model.FuncModule
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.model.TypeDialog

interface HomeContract {

    interface View : BaseView {
        //banner 数据返回
        fun setBannerData(type: String, datas: List<Banner>)

        //完善信息弹窗
        fun setComplateDialog(data: ComplateDetail)

        //积分和连续签到天数
        fun setDate(data: MutableList<Double>)

        //新闻列表
        fun setHomeNews(rows: MutableList<ServiceNews>)

        //功能模块
        fun setModules(home: MutableList<FuncModule>)

        //四个标签
        fun setTabs(tab: List<FuncModule>)

        //新版本
        fun showNewVersion(downloadLink: String, cancel: Boolean)

        //维护公告、广告、悬浮窗
        fun showTypeDialog(data: TypeDialog)

        //更新弹窗
        fun showUpdateDialog(data: AppVersion)

        //劳模服务链接
        fun showWebLink(url: String)
    }

    interface Presenter {
        //轮播图、模块、标签、积分
        fun refresh()

        /**
         * Loads one page of the mixed news list; setHomeNews receives only its rows.
         */
        fun getNews(page: Int, size: Int)

        /**
         * Needs a Context to read the installed versionCode before asking the server.
         */
        fun checkNewVersion(ctx: Context)

        /**
         * Takes the user's phone; an accepted answer goes to setComplateDialog.
         */
        fun showComplateDialog(phone: String)

        fun showTypeDialog()

        /**
         * Always answered through showWebLink, with an empty string when nothing usable came back.
         */
        fun getWebLink()
    }
}
