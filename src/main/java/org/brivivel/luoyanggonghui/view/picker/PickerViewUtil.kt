/*
 * Builds a three-level options picker over parallel province, city and county lists, titled and
 * wired to the caller's selection listener. It is returned without being shown, so the caller
 * decides when to show it.
 */
package org.brivivel.luoyanggonghui.view.picker

import android.app.Activity
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import org.brivivel.luoyanggonghui.model.Province

/**
 * 省市区选择器: the three lists are parallel, [opt2] holding the cities of each province and
 * [opt3] the counties of each city.
 */
object PickerViewUtil {

    fun onlineProvCityAreaPvOption(ctx: Activity, title: String, listener: OnOptionsSelectListener,
                                   opt1: List<Province>, opt2: List<List<Province>>,
                                   opt3: List<List<List<Province>>>): OptionsPickerView<Province> {
        // build<Province>() fixes the picker's item type, so setPicker accepts the three Province
        // lists as given.
        val picker = OptionsPickerBuilder(ctx, listener).setTitleText(title).build<Province>()
        picker.setPicker(opt1, opt2, opt3)
        return picker
    }
}
