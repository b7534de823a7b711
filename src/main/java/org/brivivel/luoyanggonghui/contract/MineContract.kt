/*
 * Declares the mine tab contract: of the three presenter refreshes, order counts reach
 * updateOrderCountView and scores reach updateScore, and getUser has no view callback.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.OrderCount

interface MineContract {

    interface View : BaseView {
        //订单角标
        fun updateOrderCountView(data: OrderCount)

        //积分、连续签到天数、今日是否签到
        fun updateScore(data: MutableList<Double>)
    }

    interface Presenter {
        //刷新用户信息
        fun getUser()

        fun getOrderCount()

        fun getUserScore()
    }
}
