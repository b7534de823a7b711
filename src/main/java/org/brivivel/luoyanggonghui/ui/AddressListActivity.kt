/*
 * Lists the logged-in user's saved addresses and lets the user pick, edit or add one.
 * AddressListPresenter fetches the list and calls back through the contract methods to toggle
 * loading and replace the adapter's rows. The list is reloaded on every onResume, so changes made
 * in AddressDetailActivity show up on return. Picking an address posts its fields to the Flutter
 * side as a notification and closes the screen.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yuxiaor.flutter.g_faraday.Faraday
import com.yuxiaor.flutter.g_faraday.channels.postNotification
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.AddressListContract
import org.brivivel.luoyanggonghui.contract.AddressListPresenter
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.ui.adapter.ShopAddressAdapter

class AddressListActivity : BaseActivity(), AddressListContract.View {
    private lateinit var addressAdapter: ShopAddressAdapter
    /**
     * Read from the launching intent, 0 when absent, and only passed on to AddressDetailActivity.
     */
    var addressId = 0

    private fun initTopBar() {
        TopBarHelper(topbar!!)
                .bgWhite()
                .setTitle(R.string.title_goods_address_list, R.color.public_black)
                .addLeftImageButton(
                        R.drawable.public_titlebar_icon_back_black,
                        R.drawable.public_titlebar_icon_back_black) { onBackPressed() }
    }

    override fun getContextViewId(): Int = R.layout.activity_goods_address_list

    private val mPresenter: AddressListPresenter by lazy { AddressListPresenter() }
    override fun mInit(savedInstanceState: Bundle?) {
        initTopBar()
        addressId = intent.getIntExtra("addressId", 0)
        // Attached here, before any onResume, so the first getAddress call already has a view to
        // report to.
        mPresenter.attachView(this)
        // Starts with no data; rows arrive through updateAdatperData.
        addressAdapter = ShopAddressAdapter(null, R.layout.adapter_shop_address_item_layout)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.divider_height_1))
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = addressAdapter
        addressAdapter.setOnItemClickListener { adapter, view, position ->
            if (intent.getIntExtra("code", 0) > 0) {
            } else {
                val result = Intent()
                val addressInfo = addressAdapter.getItem(position) as Address
                result.putExtra("address", addressInfo)
                //send flutter addressInfo
                Faraday.postNotification("AddressInfo",
                        hashMapOf(
                                "addTime" to addressInfo.addTime,
                                "addressDetail" to addressInfo.addressDetail,
                                "areaCode" to addressInfo.areaCode,
                                "cityId" to addressInfo.cityId,
                                "cityName" to addressInfo.cityName,
                                "countyId" to addressInfo.countyId,
                                "countyName" to addressInfo.countyName,
                                "deleteState" to addressInfo.deleteState,
                                "id" to addressInfo.id,
                                "isDefault" to addressInfo.isDefault,
                                "name" to addressInfo.name,
                                "postalCode" to addressInfo.postalCode,
                                "provinceId" to addressInfo.provinceId,
                                "provinceName" to addressInfo.provinceName,
                                "tel" to addressInfo.tel,
                                "updateTime" to addressInfo.updateTime,
                                "userId" to addressInfo.userId
                        ))


                // Finishes only after the notification has been posted.
                com.blankj.utilcode.util.ActivityUtils.finishActivity(this)
            }
        }
        // A tap on a child view opens the editor with the whole current list, the incoming
        // addressId and the tapped address.
        addressAdapter.setOnItemChildClickListener { adapter, view, position ->
            val address = adapter.getItem(position) as Address
            val intent = Intent(this, AddressDetailActivity::class.java)
            intent.putExtra("list", adapter.data as ArrayList<Address>)
            intent.putExtra("addressId", addressId)
            intent.putExtra("address", address)
            startNewActivity(intent)
        }
        findViewById<Button>(R.id.btnAddAddress).setOnClickListener {
            // Adding opens the same editor with no extras.
            startNewActivity(AddressDetailActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Passes 1, 30 and the logged-in user's id to the presenter on every resume, including the
        // first one after mInit.
        mPresenter.getAddress(1, 30, App.loginUser.id)
    }

    override fun showLoading() {
        show()
    }

    override fun updateAdatperData(data: List<Address>) {
        // Replaces the adapter's rows instead of appending, so each reload shows only the latest
        // result.
        addressAdapter.setNewData(data)
    }


    override fun dismissLoading() {
        dismiss()
    }
}
