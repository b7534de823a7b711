/*
 * Extensions on BaseActivity shared by the member pages and others. backTopBar and bindList expect
 * a layout with a top bar and a view with id mRecyclerView. textRows builds a simple adapter from
 * a function that maps an item to up to three strings. showPage merges one page into an adapter,
 * and load runs a request under the popup and routes the reply to ok or fail.
 */
package org.brivivel.luoyanggonghui.ui

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * Pieces the member's own pages share: the white top bar with a back button, the list on
 * mRecyclerView, text rows and one request with the loading popup.
 */
fun BaseActivity.backTopBar(title: String): TopBarHelper = TopBarHelper(topbar!!).bgWhite()
        .setTitle(title, R.color.public_black)
        .addLeftImageButton(R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black) { onBackPressed() }

/**
 * Binds [adapter] to mRecyclerView with the divider and the empty view.
 */
fun <A : BaseQuickAdapter<*, *>> BaseActivity.bindList(adapter: A): A {
    // The layout must contain a view with id mRecyclerView.
    val list = findViewById<RecyclerView>(R.id.mRecyclerView)
    list.layoutManager = LinearLayoutManager(this)
    val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
    divider.setDrawable(resources.getDrawable(R.drawable.divider_height_1))
    list.addItemDecoration(divider)
    adapter.bindToRecyclerView(list)
    // The empty view is created here, so callers can use adapter.emptyView once this returns.
    adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
    // Returns the same adapter so that callers can chain listeners onto it.
    return adapter
}

/**
 * Rows of title, content and time, as [fill] gives them for each item.
 */
fun <T> textRows(fill: (T) -> List<String?>): BaseQuickAdapter<T, BaseViewHolder> =
        object : BaseQuickAdapter<T, BaseViewHolder>(R.layout.adapter_simple_text_item_layout, mutableListOf()) {
            override fun convert(helper: BaseViewHolder, item: T) {
                // fill must return at least one string, since texts[0] is read without a check.
                // The second and third strings may be missing or null.
                val texts = fill(item)
                helper.setText(R.id.tvTitle, texts[0])
                        .setText(R.id.tvContent, texts.getOrNull(1))
                        .setText(R.id.tvTime, texts.getOrNull(2))
            }
        }

/**
 * Page 1 replaces the rows and later pages add to them; the footer ends once all are shown.
 */
fun <T> BaseQuickAdapter<T, *>.showPage(page: Int, size: Int, list: CommonList<T>) {
    // On page 1 the adapter's list is replaced; later pages append to it and refresh.
    if (page == 1) setNewData(list.rows) else {
        data.addAll(list.rows)
        notifyDataSetChanged()
    }
    // With size 20 and total 45, page 2 (40) leaves load-more open and page 3 (60) ends it.
    if (page * size >= list.total) loadMoreEnd() else loadMoreComplete()
    // The empty view switches to no data only when no rows are held, for example when page 1 comes
    // back empty.
    if (data.isEmpty()) EmptyViewUtils.refreshEmptyView(emptyView, EmptyViewUtils.TYPE_NO_DATA)
}

/**
 * Runs [request] under the loading popup. [ok] gets the data of a Constant.OK reply; any other
 * reply toasts its message, and it and a failed request call [fail].
 */
fun <T> BaseActivity.load(request: Observable<Response<T>>, fail: () -> Unit = {}, ok: (T) -> Unit) {
    // The popup opens before subscribing and is closed on both paths.
    show()
    request.subscribe(object : ErrorHandleSubscriber<Response<T>>(App.rxErrorHandler) {
        override fun onNext(it: Response<T>) {
            dismiss()
            // fail runs for a reply that is not OK, after its message is shown. It also runs for a
            // failed request, after the error handler.
            if (it.code == Constant.OK) ok(it.data) else {
                ToastUtils.showShort(it.message)
                fail()
            }
        }

        override fun onError(t: Throwable) {
            // App.rxErrorHandler reports the error before the popup closes.
            super.onError(t)
            dismiss()
            fail()
        }
    })
}
