package org.brivivel.luoyanggonghui.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.dueeeke.videocontroller.component.PrepareView
import o5.c
import o5.e
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.VideoBean

class VideoAdapter2(datas: MutableList<VideoBean>, layoutResId: Int) : c<VideoBean, e>(layoutResId, datas) {
    var datas: MutableList<VideoBean> = datas
    private var type = 0
    override fun convert(helper: e, item: VideoBean) {
        // The cover image comes from the video url plus Constant.suffixEnd, not from a separate
        // image field.
        val url = item.url +Constant.suffixEnd

        val cover =  helper.k<PrepareView>(R.id.prepare_view).findViewById<ImageView>(R.id.thumb)
        App.loadImageWithGlide(url, cover)

        helper.N(R.id.tvTitle, item.title)
        helper.N(R.id.tv_like, item.likeCount.toString())

        // type 0 passes false for layDownload and true for layCollection; any other value set
        // through setType swaps them.
        if (type == 0) {
            helper.t(R.id.layDownload, false)
            helper.t(R.id.layCollection, true)
        } else {
            helper.t(R.id.layDownload, true)
            helper.t(R.id.layCollection, false)
        }

        if (item.collect == 1) {
            //已收藏
            helper.w(R.id.ivCollection, R.drawable.icon_video_002)
            helper.N(R.id.tvCollection, "已收藏")
            helper.N(R.id.tvDownload, "已下载")
        } else {
            //未收藏
            helper.w(R.id.ivCollection, R.drawable.icon_video_001)
            helper.N(R.id.tvCollection, "收藏")
            helper.N(R.id.tvDownload, "下载")
        }

        if (item.likeStatus == 1) {
            //已点赞
            helper.w(R.id.ivLike, R.drawable.icon_video_005)
        } else {
            //未点赞
            helper.w(R.id.ivLike, R.drawable.icon_video_004)
        }

        // Only a positive stick value passes true; zero or negative passes false.
        helper.t(R.id.ivTop,item.stick > 0)

        helper.c(R.id.prepare_view)
        helper.c(R.id.ivLike)
        helper.c(R.id.tv_like)

        helper.c(R.id.ivCollection)
        helper.c(R.id.tvCollection)
        helper.c(R.id.ivDownload)
        helper.c(R.id.tvDownload)
        helper.c(R.id.ivShare)
        helper.c(R.id.tvShare)

        // "yyyy-MM-dd HH:mm:ss" is shown as "yyyy年MM月dd日 HH:mm"
        try {
            if (TextUtils.isEmpty(item.createTime)) {
                helper.N(R.id.tvCreateTime,"")
            }else {
                // A string without the space, a dash or a colon throws index out of bounds and
                // falls to the catch, leaving the field blank; the seconds are dropped.
                val temp = item.createTime!!.split(" ")
                val temp2 = temp[0].split("-")
                val temp3 = temp[1].split(":")
                helper.N(R.id.tvCreateTime, temp2[0] + "年"+ temp2[1] + "月" + temp2[2] + "日 " + temp3[0] +":" + temp3[1])
            }
        }catch (e: Exception) {
            helper.N(R.id.tvCreateTime,"")
        }
    }

    /**
     * Only stores the value; rows already bound keep their old state until they are bound again.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
