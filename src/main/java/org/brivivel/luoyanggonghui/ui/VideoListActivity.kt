/*
 * Lists videos ten per page and plays the tapped one in mVideoView above the list. Child taps on a
 * row are dispatched by view id. The cover plays; like and collect go through mark, which writes
 * the server's new state into the row and redraws it; share passes the title and url to
 * ShareUtils. The player is paused with the activity and released when it is destroyed.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_video_list.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.VideoBean
import org.brivivel.luoyanggonghui.net.SkillModel
import org.brivivel.luoyanggonghui.ui.adapter.VideoAdapter2
import org.brivivel.luoyanggonghui.utils.ShareUtils
import xyz.doikki.videocontroller.StandardVideoController

/**
 * The videos: a row's cover plays it in the player above the list and counts the play; like,
 * collect and share act on the row.
 */
class VideoListActivity : BaseActivity() {
    private val adapter = VideoAdapter2(mutableListOf(), R.layout.adapter_video_item_layout)

    override fun getContextViewId(): Int = R.layout.activity_video_list

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar("视频")
        mVideoView.setVideoController(StandardVideoController(this).apply { addDefaultControlComponent("", false) })
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            when (view.id) {
                R.id.prepare_view -> play(item)
                R.id.ivLike, R.id.tv_like -> mark(SkillModel.requestLove(App.loginUser.id, item.id), position) {
                    // For example, likeCount 7 becomes 8 with a reply of 1 and 6 with a reply of
                    // 0. The count is changed locally, not reread from the server.
                    item.likeCount = item.likeCount + if (it == 1) 1 else -1
                    item.likeStatus = it
                }
                R.id.ivCollection, R.id.tvCollection ->
                    mark(SkillModel.requestCollection(App.loginUser.id, item.id), position) { item.collect = it }
                // A null title or url is sent as an empty string.
                R.id.ivShare, R.id.tvShare -> ShareUtils().share(this, item.title ?: "", "", item.url ?: "", "")
            }
        }
        adapter.pageList(mRecyclerView) { page ->
            SkillModel.requestVideoList(page, 10, App.loginUser.id)
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<VideoBean>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<CommonList<VideoBean>>) {
                        adapter.setPage(page, 10, it.data)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        adapter.setPage(page, 10, null)
                    }
                })
        }
    }

    private fun play(item: VideoBean) {
        // The play count is reported without waiting; its reply is ignored and does not delay
        // playback.
        SkillModel.playCount(item.id).subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler) {
            override fun onNext(it: Response<Int>) {}
        })
        // Releasing first stops any earlier video before the new url is set.
        mVideoView.release()
        mVideoView.setUrl(item.url)
        mVideoView.visibility = View.VISIBLE
        mVideoView.start()
    }

    /**
     * A like or collect call: the new state (1 set, 0 cleared) goes into the row.
     */
    private fun mark(call: io.reactivex.Observable<Response<Int>>, position: Int, update: (Int) -> Unit) {
        call.subscribe(object : ErrorHandleSubscriber<Response<Int>>(App.rxErrorHandler) {
            override fun onNext(it: Response<Int>) {
                if (it.code == Constant.OK) {
                    update(it.data)
                    // Only that row is redrawn, at the position captured when it was tapped.
                    adapter.notifyItemChanged(position)
                } else {
                    ToastUtils.showShort(it.message)
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops playback from going on behind another screen.
        mVideoView.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player once the screen is gone.
        mVideoView.release()
    }
}
