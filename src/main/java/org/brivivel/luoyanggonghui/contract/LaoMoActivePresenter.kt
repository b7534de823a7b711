/*
 * Wraps each server call made through ServiceModel for the worker-model activity and
 * volunteer-team screens, and passes the outcome to the attached LaoMoActiveContract.View. Most
 * methods follow one path: show the loading indicator, subscribe with an ErrorHandleSubscriber
 * tied to App.rxErrorHandler, then clear the indicator in whichever callback runs. A reply whose
 * code equals Constant.OK has its payload handed to the matching update method on the view; any
 * other code shows the server's message as a toast. A transport failure calls the view's error(),
 * shows a fixed network-failure toast and clears the indicator. Every view call goes through the
 * nullable mRootView with ?., so a reply arriving after the view has gone is dropped without a
 * crash.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.LaoMoActiveDetail
import org.brivivel.luoyanggonghui.model.LaoMoComment
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDui
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiActive
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiDetail
import org.brivivel.luoyanggonghui.model.LaoMoZhiYuanDuiMine
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ShenPiMessage
import org.brivivel.luoyanggonghui.net.ServiceModel

/**
 * The presenter keeps no state of its own beyond the mRootView inherited from BasePresenter, so
 * requests may overlap and each one reports to the view separately.
 */
class LaoMoActivePresenter : BasePresenter<LaoMoActiveContract.View>(), LaoMoActiveContract.Presenter{
    /**
     * Submits an audit decision for one registration; the Int payload of a successful reply goes
     * to updateAuditRegister.
     */
    override fun requestAuditRegister(registerId: Int, audit: String) {
        mRootView?.showLoading()
        ServiceModel.requestAuditRegister(registerId,audit)
            .subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler){
                // super.onError comes first so the shared App.rxErrorHandler sees the throwable
                // before the view is told; this order is repeated in every onError below.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<Int>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateAuditRegister(it.data)
                    }
                    // Unlike the other handlers, the server message is toasted on success as well
                    // as failure, so the user always sees the server's wording for an audit
                    // result.
                    ToastUtils.showShort(it.message)
                }
            })
    }

    /**
     * Posts a comment built from the caller's map; on success the whole Response, not only its
     * data, is passed to updateComment.
     */
    override fun requestComment(args: Map<String, String>) {
        mRootView?.showLoading()
        ServiceModel.requestComment(args)
            .subscribe(object : ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<String>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateComment(it)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Loads a page of comments without touching the loading indicator, so any spinner already
     * shown by another request is left for that request to clear.
     */
    override fun requestLaoMoActiveCommentList(args: Map<String, String>) {
        ServiceModel.requestLaoMoActiveCommentList(args)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<LaoMoComment>>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }
                // A failed reply leaves the comment list as it was and only shows the server
                // message.
                override fun onNext(it: Response<CommonList<LaoMoComment>>) {
                    if(it.code == Constant.OK){
                        mRootView?.updateActiveComment(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Fetches one activity's detail; the map holds whatever query fields the caller supplies and
     * is sent unchanged.
     */
    override fun requestLaoMoActiveDetail(args: Map<String, String>) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoActiveDetail(args)
            .subscribe(object : ErrorHandleSubscriber<Response<LaoMoActiveDetail>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<LaoMoActiveDetail>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateActiveDetail(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Fetches a page of volunteer-team activities as a CommonList, which goes unchanged to
     * updateActiveList.
     */
    override fun requestLaoMoActiveList(args: Map<String, String>) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoActiveList(args)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<LaoMoZhiYuanDuiActive>>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<CommonList<LaoMoZhiYuanDuiActive>>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateActiveList(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Looks up the team led by the given phone number and gets the same LaoMoZhiYuanDuiDetail type
     * that requestLaoMoZhiYuanDuiDetail returns, but reports it through updateLaoMoCaptain, so the
     * view can tell the two results apart.
     */
    override fun requestLaoMoCaptain(phoneNumber: String) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoCaptain(phoneNumber)
            .subscribe(object : ErrorHandleSubscriber<Response<LaoMoZhiYuanDuiDetail>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<LaoMoZhiYuanDuiDetail>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateLaoMoCaptain(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Creates an activity from the form map; the Int payload of a successful reply goes to
     * updateLaoMoCreateActive.
     */
    override fun requestLaoMoCreateActive(args: Map<String, String>) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoCreateActive(args )
            .subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<Int>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateLaoMoCreateActive(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Fetches one volunteer team by numeric id.
     */
    override fun requestLaoMoZhiYuanDuiDetail(id: Int) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoZhiYuanDuiDetail(id)
            .subscribe(object : ErrorHandleSubscriber<Response<LaoMoZhiYuanDuiDetail>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<LaoMoZhiYuanDuiDetail>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateLaoMoZhiYuanDuiDetail(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Pages through volunteer teams filtered by group and captain name; page and size are passed
     * through unchecked, so the caller decides the numbering.
     */
    override fun requestLaoMoZhiYuanDuiList(page: Int, size: Int, groupName: String, captainName: String) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoZhiYuanDuiList(page, size, groupName, captainName)
            .subscribe(object : ErrorHandleSubscriber<Response<CommonList<LaoMoZhiYuanDui>>>(App.rxErrorHandler){
                // In this handler the indicator is cleared before error() runs, so the view's
                // error handling starts with the spinner already gone.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.dismissLoading()
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }
                override fun onNext(it: Response<CommonList<LaoMoZhiYuanDui>>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateZhiYuanDui(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Loads the phone owner's own team data, with readUserId passed to the service alongside the
     * number.
     */
    override fun requestLaoMoZhiYuanDuiMine(phoneNumber: String, readUserId: Int) {
        mRootView?.showLoading()
        ServiceModel.requestLaoMoZhiYuanDuiMine(phoneNumber, readUserId)
            .subscribe(object : ErrorHandleSubscriber<Response<LaoMoZhiYuanDuiMine>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }
                override fun onNext(it: Response<LaoMoZhiYuanDuiMine>) {
                    mRootView?.dismissLoading()
                    if(it.code == Constant.OK){
                        mRootView?.updateLaoMoZhiYuanDuiMine(it.data)
                    }else{
                        ToastUtils.showShort(it.message)
                    }
                }
            })
    }

    /**
     * Fire-and-forget: the bare subscribe() has no callbacks, so the view gets no loading state,
     * result or error, and App.rxErrorHandler is not involved.
     */
    override fun requestLove(args: Map<String, Int>) {
        ServiceModel.requestLove(args).subscribe()
    }

    /**
     * Loads approval messages without calling showLoading, but clears the indicator in both
     * callbacks.
     */
    override fun requestMessageList(phoneNumber: String) {
        ServiceModel.requestMessageList(phoneNumber)
            .subscribe(object : ErrorHandleSubscriber<Response<List<ShenPiMessage>>>(App.rxErrorHandler){
                override fun onError(t: Throwable) {
                    super.onError(t)
                    mRootView?.error()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                    mRootView?.dismissLoading()
                }

                override fun onNext(it: Response<List<ShenPiMessage>>) {
                    mRootView?.dismissLoading()
                    // A reply with a code other than Constant.OK is dropped silently here, with no
                    // toast and no view update.
                    if(it.code == Constant.OK){
                        mRootView?.updateShenPiList(it.data)
                    }
                }
            })
    }

    /**
     * Reports a read count the same fire-and-forget way as requestLove, so failures never reach
     * the view.
     */
    override fun requestReadCount(args: Map<String, Int>) {
        ServiceModel.requestReadCount(args).subscribe()
    }
}
