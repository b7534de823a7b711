/*
 * Binds each followed record to a row: its title in tvTitle and the tag's name in tvName.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.model.ServiceNews

/**
 * 我的关注: each row is one followed tag, titled with the record's name (title) over the tag's name.
 */
class ShopFollowAdapter(data: MutableList<ServiceNews>, layoutResId: Int) :
    BaseQuickAdapter<ServiceNews, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ServiceNews) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvName, item.name)
    }
}
