/*
 * Refreshes the mine tab's data for App.loginUser. The user record, the order badge counts and the
 * score list are each fetched through MineModel, and each is used only when the code is
 * Constant.OK and data is non-null. The user goes into App state and the disk cache, not the view,
 * while counts and scores go to the attached view. The three requests are independent, so they can
 * be issued in any order.
 */
package org.brivivel.luoyanggonghui.contract

import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.GsonUtils

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BasePresenter
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.LoginBean
import org.brivivel.luoyanggonghui.model.OrderCount
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.MineModel

/**
 * The mine tab asks for all three on every visit, so none of them shows loading; failures go only
 * to App.rxErrorHandler.
 */
class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    override fun getUser() {
        // The id is read from App.loginUser at call time, so the request is made for whoever is
        // logged in at that moment.
        MineModel.requestUserInfo(App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<LoginBean>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<LoginBean>) {
                        // The fresh user (isBind, realName...) replaces App.loginUser and the
                        // cached copy App restores at start.
                        if (it.code == Constant.OK && it.data != null) {
                            App.loginUser = it.data
                            CacheDiskUtils.getInstance().put("user", GsonUtils.toJson(it.data))
                        }
                    }
                })
    }

    override fun getOrderCount() {
        MineModel.requestOrderCout(App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<OrderCount>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<OrderCount>) {
                        if (it.code == Constant.OK && it.data != null) {
                            // The safe call drops the counts when no view is attached.
                            mRootView?.updateOrderCountView(it.data)
                        }
                    }
                })
    }

    override fun getUserScore() {
        MineModel.getUserScore(App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<List<Double>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<List<Double>>) {
                        // [积分, 连续签到天数, 今日是否签到]
                        if (it.code == Constant.OK && it.data != null) {
                            // toMutableList copies the reply's read-only list into the MutableList
                            // type that updateScore expects, and it keeps the element order.
                            mRootView?.updateScore(it.data.toMutableList())
                        }
                    }
                })
    }
}
