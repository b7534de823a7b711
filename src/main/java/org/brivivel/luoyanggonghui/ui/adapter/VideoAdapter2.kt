/*
 * Binds VideoBean rows that show a video cover, title, like count, pinned marker and action
 * buttons. Each row's state comes from the item's collect, likeStatus and stick fields, plus the
 * adapter-wide type set through setType. Taps on the cover and the action views are registered as
 * child clicks, so the adapter's child-click listener handles them. The creation time is
 * reformatted for display.
 */
package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import xyz.doikki.videocontroller.component.PrepareView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.VideoBean

class VideoAdapter2(datas: MutableList<VideoBean>, layoutResId: Int) : BaseQuickAdapter<VideoBean, BaseViewHolder>(layoutResId, datas) {
    var datas: MutableList<VideoBean> = datas
    /**
     * Read only in convert, so a change through setType shows only on rows bound afterwards; 0
     * shows the collection action and hides download, and any other value does the reverse.
     */
    private var type = 0
    override fun convert(helper: BaseViewHolder, item: VideoBean) {
        // The cover is loaded from the video URL with Constant.suffixEnd appended, into the thumb
        // image inside the PrepareView.
        val url = item.url +Constant.suffixEnd

        val cover =  helper.getView<PrepareView>(R.id.prepare_view).findViewById<ImageView>(R.id.thumb)
        App.loadImageWithGlide(url, cover)

        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tv_like, item.likeCount.toString())

        if (type == 0) {
            helper.setGone(R.id.layDownload, false)
            helper.setGone(R.id.layCollection, true)
        } else {
            helper.setGone(R.id.layDownload, true)
            helper.setGone(R.id.layCollection, false)
        }

        // collect also decides the download label, so both labels switch together on this one
        // flag.
        if (item.collect == 1) {
            //已收藏
            helper.setImageResource(R.id.ivCollection, R.drawable.icon_video_002)
            helper.setText(R.id.tvCollection, "已收藏")
            helper.setText(R.id.tvDownload, "已下载")
        } else {
            //未收藏
            helper.setImageResource(R.id.ivCollection, R.drawable.icon_video_001)
            helper.setText(R.id.tvCollection, "收藏")
            helper.setText(R.id.tvDownload, "下载")
        }

        if (item.likeStatus == 1) {
            //已点赞
            helper.setImageResource(R.id.ivLike, R.drawable.icon_video_005)
        } else {
            //未点赞
            helper.setImageResource(R.id.ivLike, R.drawable.icon_video_004)
        }

        // The pinned marker is shown only when stick is positive.
        helper.setGone(R.id.ivTop,item.stick > 0)

        helper.addOnClickListener(R.id.prepare_view)
        helper.addOnClickListener(R.id.ivLike)
        helper.addOnClickListener(R.id.tv_like)

        helper.addOnClickListener(R.id.ivCollection)
        helper.addOnClickListener(R.id.tvCollection)
        helper.addOnClickListener(R.id.ivDownload)
        helper.addOnClickListener(R.id.tvDownload)
        helper.addOnClickListener(R.id.ivShare)
        helper.addOnClickListener(R.id.tvShare)

        // "yyyy-MM-dd HH:mm:ss" is shown as "yyyy年MM月dd日 HH:mm"
        try {
            if (TextUtils.isEmpty(item.createTime)) {
                helper.setText(R.id.tvCreateTime,"")
            }else {
                // Needs a space between date and time, three dash-separated parts and at least two
                // colon-separated parts; anything shorter throws an index error that the catch
                // turns into empty text, and seconds are dropped.
                val temp = item.createTime!!.split(" ")
                val temp2 = temp[0].split("-")
                val temp3 = temp[1].split(":")
                helper.setText(R.id.tvCreateTime, temp2[0] + "年"+ temp2[1] + "月" + temp2[2] + "日 " + temp3[0] +":" + temp3[1])
            }
        }catch (e: Exception) {
            helper.setText(R.id.tvCreateTime,"")
        }
    }

    fun setType(type: Int) {
        this.type = type
    }
}
