/*
 * Holds one ConvenientBanner page: initView finds its ImageView and updateUI loads the page's
 * item, a url string, into it with Glide.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App

/**
 * A banner page of R.layout.layout_title_banner_item; its item is the image url.
 */
class NetWorkImageHolderView(itemView: View?) : Holder<Any>(itemView) {
    // Set by initView, which the super constructor calls, so it must have no initializer.
    private lateinit var imageView: ImageView

    override fun initView(itemView: View?) {
        // Both !! fail at once if the holder gets no view or the layout has no ivBanner.
        imageView = itemView!!.findViewById<ImageView>(R.id.ivBanner)!!
    }

    override fun updateUI(data: Any?) {
        // Items must be strings or null; any other type fails this cast.
        App.loadImageWithGlide(data as String?, imageView)
    }
}
