/*
 * Binds one BookStoreNews item into a list row. The study, site and assistant fields fill the text
 * views, and the ivThumb image comes from the item's img field.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.BookStoreNews
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BookStoreAdapter(data:MutableList<BookStoreNews>, layoutResId: Int): BaseQuickAdapter<BookStoreNews, BaseViewHolder>(layoutResId, data) {



    override fun convert(holder: BaseViewHolder, item: BookStoreNews) {

        holder.setText(R.id.tvPlaceStudy,item.study)

        holder.setText(R.id.tvPlaceCity,item.site)
        holder.setText(R.id.tvStoreIntroduce,item.assistant)

        // A null or empty img shows the bundled default icon, so a recycled row never keeps a
        // previous item's picture.
        if (TextUtils.isEmpty(item.img)){
            holder.setImageResource(R.id.ivThumb,R.drawable.icon_default)
        }else{

            // only the first of the comma-separated images is shown
            item.img?.split(",")?.get(0)?.also { App.loadImageWithGlide(it,holder.getView(R.id.ivThumb) as ImageView) }


        }
    }

}
