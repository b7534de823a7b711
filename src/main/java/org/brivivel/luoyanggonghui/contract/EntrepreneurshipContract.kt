package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.ServiceNews

/**
 * Contract for the employment tab: paged news plus banners by type. setBannerData receives the
 * type back, so one view can serve several banner positions; neither callback has a default.
 */
interface EntrepreneurshipContract {

    interface View : BaseView {
        //就业新闻
        fun setHomeNews(it: CommonList<ServiceNews>)

        //banner 数据返回
        fun setBannerData(type: String, datas: List<Banner>)
    }

    interface Presenter {
        fun getNews(page: Int, pageSize: Int)

        fun getHomeBanner(type: String)
    }
}
