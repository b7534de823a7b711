/*
 * Binds each saved address to a row: name, phone, the joined address, the default tag, and a child
 * click on the edit icon.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.Address

/**
 * 收货地址列表. A row tap picks the address; the edit button is a child click, which
 * AddressListActivity turns into AddressDetailActivity.
 */
class ShopAddressAdapter(data: MutableList<Address>?, layoutResId: Int) :
    BaseQuickAdapter<Address, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Address) {
        helper.setText(R.id.tvName, item.name)
        helper.setText(R.id.tvTel, item.tel)
        // Null parts are skipped and the rest join with no separator: "A", "B", null, "C 1" shows
        // "AC 1"? no, "ABC 1".
        helper.setText(R.id.tvAddress, listOf(item.provinceName, item.cityName, item.countyName, item.addressDetail)
            .filterNotNull().joinToString(""))
        // isDefault 1 is the default address
        helper.setGone(R.id.tvDefault, item.isDefault == 1)
        // Makes ivEdit report through the adapter's child-click listener, apart from the row tap.
        helper.addOnClickListener(R.id.ivEdit)
    }
}
