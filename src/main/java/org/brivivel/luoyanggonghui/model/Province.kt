/*
 * A picker item for a nested region tree, where a null name shows as an empty string.
 */
package org.brivivel.luoyanggonghui.model

import com.contrarywind.interfaces.IPickerViewData

// 省市区, sons 为下一级
class Province(var id: Int = 0, var name: String? = null, var sons: List<Province> = emptyList()) : IPickerViewData {
    override fun getPickerViewText(): String = name ?: ""
}
