package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.model.BookStoreNews
import o5.c_2
import o5.e_2

class BookStoreAdapter(data:MutableList<BookStoreNews>, layoutResId: Int): c_2<BookStoreNews, e_2>(layoutResId, data) {



    override fun convert(holder: e_2, item: BookStoreNews) {

        holder.N(R.id.tvPlaceStudy,item.study)

        holder.N(R.id.tvPlaceCity,item.site)
        holder.N(R.id.tvStoreIntroduce,item.assistant)

        // isEmpty treats both null and "" as empty, so the else branch always has text and split
        // gives at least one part; "a.jpg,b.jpg" shows a.jpg.
        if (TextUtils.isEmpty(item.img)){
            holder.w(R.id.ivThumb,R.drawable.icon_default)
        }else{

            // only the first of the comma-separated images is shown
            item.img?.split(",")?.get(0)?.also { App.loadImageWithGlide(it,holder.k(R.id.ivThumb) as ImageView) }


        }
    }

}
