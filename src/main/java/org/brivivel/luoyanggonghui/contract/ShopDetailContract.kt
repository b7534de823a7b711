/*
 * Welfare detail contract: requestShopDetail fetches one item by integer id, and the view must
 * implement updateData, which has no default.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.WelfareDetail

interface ShopDetailContract {
    interface View : BaseView {
        //加载数据
        fun updateData(data: WelfareDetail)
    }

    interface Presenter {
        //请求福利详情
        fun requestShopDetail(id:Int)

    }
}
