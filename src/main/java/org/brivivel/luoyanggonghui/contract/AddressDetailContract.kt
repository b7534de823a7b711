/*
 * Contract for saving one address: the view must handle success and successUpdate, while the
 * delete and region-list callbacks have empty defaults. The presenter only adds and updates.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Province

interface AddressDetailContract {

    interface View : BaseView {
        //保存成功
        fun success(address: Address)

        //删除成功
        fun successDelete(address: Address) {}

        //修改成功
        fun successUpdate(address: Address)

        //省市区数据
        fun updateAddressList(it: List<Province>) {}
    }

    interface Presenter {
        //新增地址
        fun requestAddressAdd(address: Address)

        //修改地址
        fun requestAddressUpdate(address: Address)
    }
}
