/*
 * Shows a paged list of bookstore items for one type id, 10 per page, titled from the "title"
 * extra. The adapter's pageList asks for each page by number. The lambda requests that page from
 * ServiceModel and hands the reply, or null after an error, back to setPage with the same page
 * number and size, so each answer matches the page that was asked for. Tapping a row passes the
 * whole item to BookStoreDetailActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_study_news_layout.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.adapter.BookStoreAdapter

/**
 * One bookstore group ("typeId", titled "title"); a row opens its detail.
 */
class BookStoreListActivity : BaseActivity() {
    /**
     * Starts empty; every page arrives through setPage.
     */
    private val adapter = BookStoreAdapter(mutableListOf(), R.layout.adapter_book_store_item_layout)

    override fun getContextViewId(): Int = R.layout.fragment_study_news_layout

    override fun mInit(savedInstanceState: Bundle?) {
        TopBarHelper(topbar!!).bgWhite().setTitle(intent.getStringExtra("title") ?: "", R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        // A missing extra becomes an empty string, which is still sent as the type filter.
        val typeId = intent.getStringExtra("typeId") ?: ""
        adapter.setOnItemClickListener { _, _, position ->
            startNewActivity(Intent(this, BookStoreDetailActivity::class.java).putExtra("item", adapter.data[position]))
        }
        adapter.pageList(mRecyclerView) { page ->
            ServiceModel.requestStaffBookstoreList(page, 10, typeId, "")
                .subscribe(object : ErrorHandleSubscriber<Response<CommonList<BookStoreNews>>>(App.rxErrorHandler) {
                    override fun onNext(it: Response<CommonList<BookStoreNews>>) {
                        adapter.setPage(page, 10, it.data)
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        // super reports the error through App.rxErrorHandler first; passing null
                        // still answers the adapter for this page number.
                        adapter.setPage(page, 10, null)
                    }
                })
        }
    }
}
