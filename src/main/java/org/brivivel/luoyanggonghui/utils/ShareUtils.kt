/*
 * Shares a web link to WeChat, WeChat Moments or Weibo through the UMeng share SDK, from either
 * UMeng's own share board (share) or a QMUI bottom grid sheet (showShareGrid). Both paths build a
 * UMWeb from the title, description, link and icon, and pick a thumbnail by the form of iconUrl.
 * Each ShareAction gets this object as its UMShareListener, so the share result is reported
 * through the toasts at the bottom. The board styling is set once in the constructor and reused by
 * every share call on the same instance.
 */
package org.brivivel.luoyanggonghui.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.qmuiteam.qmui.skin.QMUISkinManager
import java.io.File
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import org.brivivel.luoyanggonghui.R
import top.zibin.luban.Luban
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class ShareUtils : UMShareListener, ShareBoardlistener {
    /**
     * Board styling built in the constructor and passed to open() by share; showShareGrid does not
     * use it.
     */
    lateinit var config : ShareBoardConfig

    constructor(){
        // Menu items get rounded-square backgrounds with a corner value of 10, on a white board.
        config = ShareBoardConfig()
        config?.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_ROUNDED_SQUARE, 10)
        config?.setShareboardBackgroundColor(Color.WHITE)
    }

    /**
     * Opens the UMeng share board with three custom buttons, and shares only after one is tapped;
     * every target receives the UMWeb built here.
     */
    fun share(ctx: Activity, title: String, desc: String, url: String, iconUrl: String) {
        val web = UMWeb(url)
        web.title = title

        // The thumbnail follows iconUrl: empty uses the bundled logo, a value starting with http
        // (so https too) loads a remote image, and anything else, e.g. /sdcard/a.jpg, is read as a
        // local file.
        if (TextUtils.isEmpty(iconUrl)) {
            web.thumb = UMImage(ctx, R.mipmap.img_login_logo_share)
        } else if (iconUrl.startsWith("http")) {
            var image = UMImage(ctx, iconUrl)
            image.compressFormat = Bitmap.CompressFormat.PNG

            web.thumb = image
        } else {
            var image = UMImage(ctx, File(iconUrl))
            image.compressFormat = Bitmap.CompressFormat.PNG

            web.thumb = image
        }
        // An empty desc is replaced by fixed prompt text, so a blank description is not sent.
        web.description = if (desc.length == 0) "点击查看更多" else desc

        // The first two arguments of each addButton are the label and the keyword that the click
        // callback matches on.
        ShareAction(ctx)
                .addButton("分享到微信", "分享到微信", "img_answer_icon_forward_01", "img_answer_icon_forward_01")
                .addButton("分享到朋友圈", "分享到朋友圈", "img_answer_icon_forward_02", "img_answer_icon_forward_02")
                .addButton("分享到微博", "分享到微博", "img_answer_icon_forward_03", "img_answer_icon_forward_03")
                .setShareboardclickCallback { p, m ->
                    if (m == null) {
                        // Only clicks reported with a null SHARE_MEDIA are handled; p.mKeyword
                        // must equal one of the keywords above, and any other keyword does
                        // nothing.
                        when (p.mKeyword) {
                            "分享到微信" -> {
                                //判断是否安装微信
                                if (!CallUtils.isInstall(ctx, "com.tencent.mm")) {
                                    // Without WeChat only a toast is shown and no share starts.
                                    ToastUtils.showShort("未安装微信客户端")
                                } else {
                                    // A fresh ShareAction per target carries the listener this, so
                                    // its outcome ends in onResult, onCancel or onError.
                                    ShareAction(ctx)
                                            .setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia(web)
                                            .setCallback(this)
                                            .share()
                                }
                            }
                            "分享到朋友圈" -> {
                                //判断是否安装微信
                                if (!CallUtils.isInstall(ctx, "com.tencent.mm")) {
                                    ToastUtils.showShort("未安装微信客户端")
                                } else {
                                    ShareAction(ctx)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia(web)
                                            .setCallback(this)
                                            .share()
                                }
                            }
                            "分享到微博" -> {
                                // Weibo is shared without an installation check.
                                ShareAction(ctx)
                                        .setPlatform(SHARE_MEDIA.SINA)
                                        .withMedia(web)
                                        .setCallback(this)
                                        .share()
                            }
                        }
                    }
                }
                .open(config)
    }

    /**
     * Shows a QMUI grid sheet with the same three targets; the sheet appears only after iconUrl
     * passes a background step, and an error there gives a failure toast instead.
     */
    fun showShareGrid(
            ctx: Activity,
            title: String,
            desc: String,
            url: String,
            iconUrl: String)
    {
        // observeOn before map makes map run on an io thread; the second observeOn brings the
        // result back to the main thread for the dialog.
        Observable.just(iconUrl)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map {
                    LogUtils.d("thread:${Thread.currentThread().name}")
                    // An empty iconUrl or a web address has no local file to compress.
                    if (TextUtils.isEmpty(it) || it.startsWith("http")) return@map it
                    // Luban compresses the local image synchronously; one path is loaded, so index
                    // 0 is its output, and an exception here reaches the error handler below.
                    val file = Luban.with(ctx)
                            .load(it)
                            .get()[0]

                    file.absolutePath
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A screen left during the compression gets no dialog.
                    if (ctx.isFinishing) return@subscribe
                    QMUIBottomSheet.BottomGridSheetBuilder(ctx)
                            .addItem(R.drawable.img_answer_icon_forward_01, "分享到微信", 0, Color.TRANSPARENT)
                            .addItem(R.drawable.img_answer_icon_forward_02, "分享到朋友圈", 1, Color.TRANSPARENT)
                            .addItem(R.drawable.img_answer_icon_forward_03, "分享到微博", 2, Color.TRANSPARENT)
                            .setAddCancelBtn(true)
                            .setSkinManager(QMUISkinManager.defaultInstance(ctx))
                            .setOnSheetItemClickListener { dialog, itemView ->
                                dialog.dismiss()

                                // The tag is cast to Int, which throws for any other type. The
                                // values 0, 1 and 2 match the third argument of each addItem call above,
                                // and any other value shares nothing.
                                val position = itemView.tag as Int
                                val web = UMWeb(url)
                                web.title = title

                                // Same thumbnail choice as in share, made from the iconUrl
                                // argument.
                                if (TextUtils.isEmpty(iconUrl)) {
                                    web.thumb = UMImage(ctx, R.mipmap.img_login_logo_share)
                                } else if (iconUrl.startsWith("http")) {
                                    var image = UMImage(ctx, iconUrl)
                                    image.compressFormat = Bitmap.CompressFormat.PNG

                                    web.thumb = image
                                } else {
                                    var image = UMImage(ctx, File(iconUrl))
                                    image.compressFormat = Bitmap.CompressFormat.PNG

                                    web.thumb = image
                                }
                                // Unlike share, desc is set as given, with no fallback text.
                                web.description = desc

                                // Only positions 0 and 1 check that com.tencent.mm is installed;
                                // position 2 goes straight to Weibo.
                                if (position == 0) {
                                    //判断是否安装微信
                                    if (!CallUtils.isInstall(ctx, "com.tencent.mm")) {
                                        ToastUtils.showShort("未安装微信客户端")
                                    } else {
                                        ShareAction(ctx)
                                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                                .withMedia(web)
                                                .setCallback(this)
                                                .share()
                                    }
                                } else if (position == 1) {
                                    //判断是否安装微信
                                    if (!CallUtils.isInstall(ctx, "com.tencent.mm")) {
                                        ToastUtils.showShort("未安装微信客户端")
                                    } else {
                                        ShareAction(ctx)
                                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                                .withMedia(web)
                                                .setCallback(this)
                                                .share()
                                    }
                                } else if (position == 2) {
                                    ShareAction(ctx)
                                            .setPlatform(SHARE_MEDIA.SINA)
                                            .withMedia(web)
                                            .setCallback(this)
                                            .share()
                                }
                            }
                            .build()
                            .show()
                }, {
                    // Reached when the map step throws, e.g. on a failed compression; the sheet is
                    // then not shown.
                    LogUtils.d("thread:${Thread.currentThread().name}")
                    ToastUtils.showShort("分享失败")
                })
    }

    /**
     * These listener callbacks each end in a short toast; onStart and onclick do nothing.
     */
    override fun onCancel(p0: SHARE_MEDIA?) {
        ToastUtils.showShort("分享取消")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtils.showShort("分享失败")
    }

    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtils.showShort("分享成功")
    }

    override fun onStart(p0: SHARE_MEDIA?) {

    }

    override fun onclick(p0: SnsPlatform?, p1: SHARE_MEDIA?) {

    }
}
