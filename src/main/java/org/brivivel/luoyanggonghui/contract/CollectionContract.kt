package org.brivivel.luoyanggonghui.contract

import org.brivivel.luoyanggonghui.base.BaseView
import org.brivivel.luoyanggonghui.model.Goods

/**
 * Contract for favourites: the list callback accepts null, failure has its own callback, and a
 * successful collect reports back the goods id it was given.
 */
interface CollectionContract {

    interface View : BaseView {
        //收藏列表
        fun updateAdapterData(data: List<Goods>?) {}

        //收藏列表请求失败
        fun updateAdapterDataError() {}

        //收藏成功
        fun updateCollect(goodsId: Int) {}
    }

    interface Presenter {
        fun getCollectionList(id: Int)

        fun collect(userId: Int, goodsId: Int)
    }
}
