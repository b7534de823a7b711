package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Address

/**
 * Pairs a paged address request, keyed by user id, with the callback that receives the resulting
 * list.
 */
interface AddressListContract {

    interface View : BaseView {
        //地址列表
        fun updateAdatperData(data: List<Address>)
    }

    interface Presenter {
        //请求地址列表
        fun getAddress(page: Int, size: Int, userId: Int)
    }
}
