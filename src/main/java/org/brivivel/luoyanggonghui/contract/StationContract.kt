/*
 * Declares the station contract: getDialogTips leads to showTips with one TypeDialogItem, and
 * getLocations leads to addMarker with the station list; both view callbacks do nothing by
 * default.
 */
package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.LocationBean
import org.brivivel.luoyanggonghui.model.TypeDialogItem

interface StationContract {

    interface View : BaseView {
        //驿站提示
        fun showTips(item: TypeDialogItem) {}

        //驿站位置
        fun addMarker(list: List<LocationBean>) {}
    }

    interface Presenter {
        fun getDialogTips()

        fun getLocations()
    }
}
