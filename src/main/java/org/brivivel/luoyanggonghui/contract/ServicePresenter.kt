/*
 * Sends each service-screen request through ServiceModel and reports the result back to the view
 * held by BasePresenter. Every method subscribes with an ErrorHandleSubscriber built on
 * App.rxErrorHandler. On error it passes the throwable to that handler, hides the loading
 * indicator and calls the view's error. On a response it hides loading, then hands it.data to a
 * view callback specific to the method when the code equals Constant.OK; otherwise it toasts the
 * server message and reports it as a Throwable. The only state these methods share is mRootView,
 * read when each callback runs. Some methods call showLoading before the request, while others
 * skip it but still dismiss loading when they finish.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShi
import org.brivivel.luoyanggonghui.model.ChuangXinGongZuoShiProject
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.FalvComment
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceGroup
import org.brivivel.luoyanggonghui.model.ZhiGongActive
import org.brivivel.luoyanggonghui.model.ZhiGongNews
import org.brivivel.luoyanggonghui.model.ZhiGongWenHua
import org.brivivel.luoyanggonghui.net.ServiceModel

/**
 * The class declares no fields of its own. Because every view call uses ?., a callback that runs
 * while mRootView is null drops its result without any error.
 */
class ServicePresenter : BasePresenter<ServiceContract.View>(), ServiceContract.Presenter {
    override fun getService() {
        // Loads the service groups. Unlike the other requests, a non-OK code here produces no
        // toast and no error callback, so the view only stops loading.
        ServiceModel.requestService()
            .subscribe(object : ErrorHandleSubscriber<Response<ArrayList<ServiceGroup>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ArrayList<ServiceGroup>>) {
                    mRootView?.dismissLoading()
                    // Only a code equal to Constant.OK counts as success. it.data is passed to
                    // refresh as it is, with no null check here.
                    if (it.code == Constant.OK) {
                        mRootView?.refresh(it.data)
                    }
                }
            })
    }

    fun requestCancel(SiteActivityId: Int) {
        // Cancels by SiteActivityId. The body is typed Any and never read; only code and message
        // decide the outcome.
        mRootView?.showLoading()
        ServiceModel.requestCancel(SiteActivityId)
            .subscribe(object : ErrorHandleSubscriber<Response<Any>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // A transport failure shows a fixed network-failure toast as well as the error
                    // callback. The server's own message is used only on the non-OK branch below.
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<Any>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateCancel()
                    } else {
                        // A non-OK code shows the server message as a toast and also wraps it in a
                        // new Throwable for error. As a result, error receives both transport and
                        // business failures, and the view can tell them apart only by the message.
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 创新工作室申请
    fun requestChuangXinCreate(args: Map<String, String>) {
        // Submits the studio application form. args goes to ServiceModel unchanged, and on success
        // the Int in the response goes to updateChuangXinCreate.
        mRootView?.showLoading()
        ServiceModel.requestChuangXinCreate(args)
            .subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<Int>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateChuangXinCreate(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 创新项目申请
    fun requestChuangXinCreateProject(args: Map<String, String>) {
        mRootView?.showLoading()
        // Follows the same flow as requestChuangXinCreate but for a project application, passing
        // the returned Int to updateChuangXinCreateProject.
        ServiceModel.requestChuangXinCreateProject(args)
            .subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<Int>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateChuangXinCreateProject(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询创新项目
    fun requestChuangXinList(page: Int, size: Int, innovateId: Int, type: String, title: String) {
        // Paged project search filtered by innovateId, type and title. Nothing here calls
        // showLoading, yet both callbacks dismiss loading, so the indicator only changes if it was
        // shown elsewhere.
        ServiceModel.requestChuangXinList(page, size, innovateId, type, title)
            .subscribe(object :
                ErrorHandleSubscriber<Response<CommonList<ChuangXinGongZuoShiProject>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<CommonList<ChuangXinGongZuoShiProject>>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        // The project page is delivered through updateGongZuoShiSearch, not
                        // through a callback named after projects.
                        mRootView?.updateGongZuoShiSearch(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询创新项目详情
    fun requestChuangXinZuoShiDetail(id: Int, innovateId: Int) {
        mRootView?.showLoading()
        // Looks up one project, which needs both the project id and the innovateId of its studio.
        ServiceModel.requestChuangXinZuoShiDetail(id, innovateId)
            .subscribe(object :
                ErrorHandleSubscriber<Response<ChuangXinGongZuoShiProject>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ChuangXinGongZuoShiProject>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateChuangXinZuoShiDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询法律援助
    fun requestFalvComment(page: Int, size: Int) {
        mRootView?.showLoading()
        // Paged legal-aid list. page and size go straight to ServiceModel with no range check
        // here.
        ServiceModel.requestFalvComment(page, size)
            .subscribe(object :
                ErrorHandleSubscriber<Response<CommonList<FalvComment>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<CommonList<FalvComment>>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateFalvList(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询法律援助详情
    fun requestFalvCommentDetial(id: Int, userId: Int) {
        // Fetches one legal-aid entry by id, sending userId along with it. Loading is not shown
        // here, but both callbacks still dismiss it.
        ServiceModel.requestFalvCommentDetail(id, userId)
            .subscribe(object :
                ErrorHandleSubscriber<Response<FalvComment>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<FalvComment>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateFalvDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询创新工作室详情
    fun requestGongZuoShiDetail(
        id: Int
    ) {
        mRootView?.showLoading()
        // Fetches one studio by id and hands it to updateGongZuoShiDetail on success.
        ServiceModel.requestGongZuoShiDetail(id)
            .subscribe(object :
                ErrorHandleSubscriber<Response<ChuangXinGongZuoShi>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ChuangXinGongZuoShi>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateGongZuoShiDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 查询创新工作室
    fun requestGongZuoShiList(args: Map<String, String>) {
        // Studio search with free-form args. Unlike the other list queries in this class, it also
        // toasts the generic network message on a transport failure.
        ServiceModel.requestGongZuoShiList(args)
            .subscribe(object :
                ErrorHandleSubscriber<Response<CommonList<ChuangXinGongZuoShi>>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<CommonList<ChuangXinGongZuoShi>>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateGongZuoShiList(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    //我的创新工作室
    fun requestMyChuangXinGongZuoShi(id: Int) {
        mRootView?.showLoading()
        // One response type, ChuangXinGongZuoShi, feeds two outcomes: showing the user's studio or
        // starting the create flow, depending on the code.
        ServiceModel.requestMyChuangXinGongZuoShi(id)
            .subscribe(object :
                ErrorHandleSubscriber<Response<ChuangXinGongZuoShi>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ChuangXinGongZuoShi>) {
                    mRootView?.dismissLoading()
                    // The 20001 check must stay ahead of the final else; otherwise that code would
                    // be reported as an error instead of calling toCreate.
                    if (it.code == Constant.OK) {
                        mRootView?.updateMyGongZuoShiDetail(it.data)
                    } else if (it.code == 20001) {
                        // 20001：尚未创建工作室，转到创建页
                        mRootView?.toCreate(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 一键预约
    fun requestOneKey(
        SiteActivityId: Int
    ) {

        mRootView?.showLoading()
        // Mirrors requestCancel: it takes the same kind of SiteActivityId, ignores the Any body,
        // and signals success through updateOneKey with no data.
        ServiceModel.requestOneKey(SiteActivityId)
            .subscribe(object : ErrorHandleSubscriber<Response<Any>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // The toast fires before dismissLoading, so the user sees the message even if
                    // the view's error handling changes the screen.
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<Any>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateOneKey()
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 志工文化乐园详情
    fun requestPlayGroundDetail(id: Int) {
        // Detail for one culture-park item by id. No showLoading is called, and on success the
        // data goes to updatePlayGroundDetail.
        ServiceModel.requestPlayGroundDetail(id)
            .subscribe(object :
                ErrorHandleSubscriber<Response<ZhiGongWenHua>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ZhiGongWenHua>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updatePlayGroundDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 志工风采详情
    fun requestZhiGongActiveDetail(id: Int) {
        // Detail for one volunteer-profile entry by id, delivered through
        // updateZhiGongActiveDetail. A failure here gets no generic toast, only the error
        // callback.
        ServiceModel.requestZhiGongActiveDetail(id)
            .subscribe(object :
                ErrorHandleSubscriber<Response<ZhiGongActive>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ZhiGongActive>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateZhiGongActiveDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 志工资讯详情
    fun requestZhiGongNewsDetail(id: Int) {
        // Detail for one news item by id. Note that the callback is updateZhiGongDetail, not a
        // name ending in NewsDetail.
        ServiceModel.requestZhiGongNewsDetail(id)
            .subscribe(object : ErrorHandleSubscriber<Response<ZhiGongNews>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<ZhiGongNews>) {
                    mRootView?.dismissLoading()
                    if (it.code == Constant.OK) {
                        mRootView?.updateZhiGongDetail(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }

    // 志工资讯列表
    fun requestZhiGongNewsList(page: Int, size: Int, type: String) {
        // Paged news list filtered by type, delivered through updateZhiGongList. The presenter
        // keeps no page counter, so the caller must track which page to ask for next and whether
        // to append or replace.
        ServiceModel.requestZhiGongNewsList(page, size, type)
            .subscribe(object :
                ErrorHandleSubscriber<Response<CommonList<ZhiGongNews>>>(App.rxErrorHandler) {

                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error(t)
                }

                override fun onNext(it: Response<CommonList<ZhiGongNews>>) {
                    mRootView?.dismissLoading()
                    // it.data is handed over as the server sent it, so an empty page reaches the
                    // view the same way as a full one.
                    if (it.code == Constant.OK) {
                        mRootView?.updateZhiGongList(it.data)
                    } else {
                        ToastUtils.showShort(it.message)
                        mRootView?.error(Throwable(it.message))
                    }
                }
            })
    }
}
