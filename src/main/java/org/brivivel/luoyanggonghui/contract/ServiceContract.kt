/*
 * Defines the contract between a service screen and its presenter: the presenter declares one
 * request, getService, and results come back through the view's typed callbacks for lists, details
 * and completion events.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FalvComment
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ZhiGongActive
import org.brivivel.luoyanggonghui.model.ZhiGongNews
import org.brivivel.luoyanggonghui.model.ZhiGongWenHua

/**
 * Nests View and Presenter so both sides of the screen are referenced as ServiceContract.View and
 * ServiceContract.Presenter.
 */
interface ServiceContract {

    /**
     * Every callback has an empty default body, so a screen overrides only the updates it handles;
     * any callback it leaves alone, error included, is silently dropped.
     */
    interface View : BaseView {
        //刷新数据
        fun refresh(data: MutableList<ServiceGroup>) {}

        //职工新闻
        fun updateZhiGongList(data: CommonList<ZhiGongNews>) {}

        //职工新闻详情
        fun updateZhiGongDetail(data: ZhiGongNews) {}

        //创新工作室列表
        fun updateGongZuoShiList(data: CommonList<ChuangXinGongZuoShi>) {}

        //创新工作室详情
        fun updateGongZuoShiDetail(data: ChuangXinGongZuoShi) {}

        //创新工作室的申报项目
        fun updateChuangXinZuoShiDetail(data: ChuangXinGongZuoShiProject) {}

        //文化基地
        fun updatePlayGroundDetail(data: ZhiGongWenHua) {}

        //职工活动详情
        fun updateZhiGongActiveDetail(data: ZhiGongActive) {}

        //读法论语列表
        fun updateFalvList(data: CommonList<FalvComment>) {}

        //读法论语详情
        fun updateFalvDetail(data: FalvComment) {}

        //我可以创建的工作室
        fun toCreate(data: ChuangXinGongZuoShi?) {}

        //我的工作室详情
        fun updateMyGongZuoShiDetail(data: ChuangXinGongZuoShi) {}

        //创建/修改成功刷新
        fun updateChuangXinCreate(data: Int) {}

        //取消津贴申报刷新
        fun updateCancel() {}

        //创建一键服务
        fun updateOneKey() {}

        //创建工作室项目申报
        fun updateChuangXinCreateProject(data: Any?) {}

        //搜索创新工作室
        fun updateGongZuoShiSearch(data: CommonList<ChuangXinGongZuoShiProject>) {}

        //错误信息
        fun error(throwable: Throwable) {}
    }

    /**
     * Declares only getService, so most View callbacks have no matching request in this interface.
     */
    interface Presenter {

        /**
         * 职工服务
         */
        fun getService()

    }

}
