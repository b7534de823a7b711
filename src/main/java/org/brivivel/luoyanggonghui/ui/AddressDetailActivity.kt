/*
 * Edits or creates an address: the user fills in name, phone, a region picked from a three-level
 * province/city/county picker, and a detail line, and the presenter sends the result. The activity
 * is in edit mode only when the intent carries both a "list" extra and an Address under "address".
 * In that case the form is prefilled and a delete button is shown. Region data arrives through
 * updateAddressList after mInit requests it. Save, update and delete results come back through
 * success, successDelete and successUpdate, which post an "AddressInfo" notification through
 * Faraday and finish.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.RegexUtils
import com.yuxiaor.flutter.g_faraday.Faraday
import com.yuxiaor.flutter.g_faraday.channels.postNotification

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.AddressDetailContract
import org.brivivel.luoyanggonghui.contract.AddressDetailPresenter
import org.brivivel.luoyanggonghui.model.Address
import org.brivivel.luoyanggonghui.model.Province
import org.brivivel.luoyanggonghui.view.picker.PickerViewUtil

class AddressDetailActivity : BaseActivity(), AddressDetailContract.View {
    private val mPresenter by lazy { AddressDetailPresenter() }
    override fun getContextViewId(): Int = R.layout.activity_goods_add_address
    override fun showLoading() = show()
    override fun dismissLoading() = dismiss()
    var address: Address? = null
    var cityId = 0
    var countyId = 0
    var provinceId = 0
    var addressList = mutableListOf<Address>()
    /**
     * Set to 1 in edit mode, and success posts the notification only then.
     */
    private var type = 0
    private fun initTopBar(title: Int) {
        TopBarHelper(topbar!!).bgWhite().setTitle(title, R.color.public_black).addLeftImageButton(R.drawable.public_titlebar_icon_back_black, R.drawable.public_titlebar_icon_back_black) {
            onBackPressed()
        }.addRightTextButton(R.string.save, R.string.save) {
            KeyboardUtils.hideSoftInput(this)
            save()
        }
    }

    var provinceName: String = ""
    var countyName: String = ""
    var cityName: String = ""

    /**
     * The three lists are index-aligned: options2Items[i] holds the cities of province i, and
     * options3Items[i][j] holds the counties of city j in province i.
     */
    private val options1Items = arrayListOf<Province>()
    private val options2Items = arrayListOf<List<Province>>()
    private val options3Items = arrayListOf<MutableList<List<Province>>>()
    /**
     * Built on first use; the tvSelectAddress handler shows it only once all three option lists
     * are non-empty.
     */
    private val picker by lazy {
        // The three indices pick province, city and county from the aligned lists, storing the
        // name and id of each. The label is written with no separators, unlike the space-separated
        // prefill in mInit.
        PickerViewUtil.onlineProvCityAreaPvOption(this, "", { options1, option2, options3, v ->

            provinceName = options1Items[options1].name ?: ""
            provinceId = options1Items[options1].id
            cityName = options2Items[options1][option2].name ?: ""
            cityId = options2Items[options1][option2].id
            countyName = options3Items[options1][option2][options3].name ?: ""
            countyId = options3Items[options1][option2][options3].id
            findViewById<TextView>(R.id.tvSelectAddress).text = "$provinceName$cityName$countyName"
        }, options1Items, options2Items, options3Items)
    }

    /**
     * Example: two provinces with 3 and 2 cities give options1Items of size 2, options2Items of
     * size 2, and options3Items entries holding 3 and 2 county lists.
     */
    private fun parseData(resultBean: List<Province>) {
        options1Items.addAll(resultBean)
        resultBean.forEach {
            options2Items.add(it.sons)
            val cityAreaList = mutableListOf<List<Province>>()
            it.sons.forEach { city -> cityAreaList.add(city.sons) }
            options3Items.add(cityAreaList)
        }
    }

    private fun save() {
        val name = findViewById<EditText>(R.id.etName).text.toString().trim()
        val tel = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        val province = findViewById<TextView>(R.id.tvSelectAddress).text.toString().trim()
        val addressDetail = findViewById<EditText>(R.id.etAddress).text.toString().trim()
        // All four trimmed fields must be non-empty. The region check reads the label text, so a
        // prefilled label in edit mode passes without opening the picker.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(addressDetail)) {
            if (RegexUtils.isMobileExact(tel)) {

                val isDefault = if (findViewById<CheckBox>(R.id.cbDefault).isChecked) 1 else 0
                val addressInfo = Address().apply {
                   this.tel = tel
                    this.name = name
                    provinceName = this@AddressDetailActivity.provinceName
                    countyName = this@AddressDetailActivity.countyName
                    cityName = this@AddressDetailActivity.cityName
                    this.addressDetail = addressDetail
                    this.userId = App.loginUser.id
                    this.isDefault = isDefault
                    // areaCode is filled from cityId rendered as a string.
                    this.areaCode = this@AddressDetailActivity.cityId.toString()
                    this.cityId = this@AddressDetailActivity.cityId
                    countyId = this@AddressDetailActivity.countyId
                    provinceId = this@AddressDetailActivity.provinceId
                    deleteState = 1
                    // Keeps the edited address's id, or 0 when adding.
                    id = this@AddressDetailActivity.address?.id ?: 0
                }
                mPresenter.requestAddressAdd(addressInfo)
            } else ToastUtils.showShort("手机号格式错误")
        } else ToastUtils.showShort("请完善所有内容")
    }

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        val list = intent.getSerializableExtra("list")
        val data = intent.getSerializableExtra("address")
        // The value read here is discarded; successDelete reads "addressId" again itself.
        intent.getIntExtra("addressId", 0)
        val title: Int
        if (list != null && data is Address) {
            // Unchecked cast; the extra is assumed to be an ArrayList of Address.
            addressList.addAll(list as java.util.ArrayList<Address>)
            address = data
            provinceName = data.provinceName ?: ""
            provinceId = data.provinceId
            countyName = data.countyName ?: ""
            countyId = data.countyId
            cityName = data.cityName ?: ""
            cityId = data.cityId
            title = R.string.title_shop_address_update
            // Redundant with the assignment above; address already equals data.
            this.type = 1
            this.address = address
            findViewById<EditText>(R.id.etAddress).setText(data.addressDetail)
            findViewById<EditText>(R.id.etName).setText(data.name)
            findViewById<EditText>(R.id.etPhone).setText(data.tel)
            findViewById<TextView>(R.id.tvSelectAddress).text = StringBuilder().append(data.provinceName).append(' ').append(data.cityName).append(' ').append(data.countyName)
            findViewById<CheckBox>(R.id.cbDefault).isChecked = data.isDefault == 1
            findViewById<Button>(R.id.btnDelete).visibility = View.VISIBLE
            // This listener exists only in edit mode, so type is already 1 when a delete result
            // arrives.
            findViewById<Button>(R.id.btnDelete).setOnClickListener {
                mPresenter.deleteAddress(Address().apply {
                    id = address!!.id
                    userId = App.loginUser.id
                })
            }
        } else title = R.string.title_shop_address_add
        // Taps do nothing until updateAddressList has filled the option lists.
        findViewById<TextView>(R.id.tvSelectAddress).setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            if (options1Items.isNotEmpty() && options2Items.isNotEmpty() && options3Items.isNotEmpty()) {
                picker.show()

            }
        }
        initTopBar(title)
        // The region tree comes back asynchronously through updateAddressList.
        mPresenter.requestAddressList()
    }

    /**
     * In add mode the activity finishes without posting anything.
     */
    override fun success(address: Address) {
        if (type == 1) successUpdate(address)
        finish()
    }

    override fun successDelete(address: Address) {
        super.successDelete(address)
        // When the deleted address is the one passed in, hand back a default (or the first) remaining one
        if (intent.getIntExtra("addressId", 0) == address.id) {
            // The deleted entry is dropped from the local copy so that it is not handed back as a
            // replacement.
            val findLast = addressList.find { it.id == address.id }
            if (findLast != null) addressList.remove(findLast)
            // An address with id 0 signals that none remain. Because type is 1 here, success posts
            // it and then finishes.
            if (addressList.isEmpty()) success(Address(id = 0))
            else {
                val findLastDefault = addressList.find { it.isDefault == 1 }
                // Without a default, the first remaining entry in list order is chosen.
                if (findLastDefault == null) success(addressList.first())
                else success(findLastDefault)
            }
        } else finish()
    }

    override fun successUpdate(address: Address) {
      // Keys match the Address field names, so the receiver of "AddressInfo" gets a plain map with
      // every field, nulls included.
      val map= hashMapOf("addTime" to address.addTime,
              "addressDetail" to address.addressDetail,
              "areaCode" to address.areaCode ,
              "cityId" to address.cityId ,
              "cityName" to address.cityName ,
              "countyId" to address.countyId ,
              "countyName" to address.countyName ,
              "deleteState" to address.deleteState ,
              "id" to address.id ,
              "isDefault" to address.isDefault ,
              "name" to address.name ,
              "postalCode" to address.postalCode ,
              "provinceId" to address.provinceId ,
              "provinceName" to address.provinceName ,
              "tel" to address.tel ,
              "updateTime" to address.updateTime ,
              "userId" to address.userId )
        Faraday.postNotification("AddressInfo", map)
    }

    override fun updateAddressList(it: List<Province>) {
        super.updateAddressList(it)
        // An empty result is ignored, so previously loaded options stay usable. A non-empty one
        // replaces all three lists together to keep their indices aligned.
        if (it.isNotEmpty()) {
            options1Items.clear()
            options2Items.clear()
            options3Items.clear()
            parseData(it)
        }
    }
}
