/*
 * Search screen for books: on open it asks the presenter for the hot list, and each later search
 * sends the entered words as the last argument of a page-1, size-20 request. Every presenter
 * callback, hot or search, goes through showBooks, which replaces the whole list, so whichever
 * reply arrives last is what the user sees. The presenter must be attached in mInit before any
 * request so its callbacks reach this view.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.activity_book_store_search.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.BookSearchContract
import org.brivivel.luoyanggonghui.contract.BookSearchPresenter
import org.brivivel.luoyanggonghui.contract.BookStoreDetail
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

/**
 * 查找书籍: the hot books first, then the books whose title holds the searched words.
 */
class BookStoreSearchActivity : BaseActivity(), BookSearchContract.View {
    private val mPresenter by lazy { BookSearchPresenter() }
    /**
     * The last searched text. It is set only when a search is submitted, so the empty-view retry
     * repeats that search, or sends an empty string before any search.
     */
    private var word = ""
    /**
     * Each row shows a book's title and its content.
     */
    private val adapter = object : BaseQuickAdapter<BookStoreDetail, BaseViewHolder>(R.layout.adapter_simple_text_item_layout, mutableListOf()) {
        override fun convert(helper: BaseViewHolder, item: BookStoreDetail) {
            helper.setText(R.id.tvTitle, item.title)
            helper.setText(R.id.tvContent, item.content)
        }
    }

    override fun getContextViewId(): Int = R.layout.activity_book_store_search

    override fun mInit(savedInstanceState: Bundle?) {
        mPresenter.attachView(this)
        TopBarHelper(topbar!!).bgWhite().setTitle("查找书籍", R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(mRecyclerView)
        // The adapter shows the empty view while its list is empty; tapping it retries the last
        // search.
        adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
        adapter.emptyView.setOnClickListener { mPresenter.requestBookListRetry(1, 20, 0, word) }
        // Only the keyboard's search action searches; size 20 keeps the reply off the hot list.
        searchView.setCustomSearchListener { str, done ->
            if (done) {
                word = str
                mPresenter.requestBookList(1, 20, 0, str)
            }
        }
        mPresenter.requestHotBookList()
    }

    private fun showBooks(books: List<BookStoreDetail>) {
        adapter.setNewData(books.toMutableList())
        // The empty view is switched to the no-data look after every update, so an empty reply
        // reads as no results rather than as a network error.
        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
    }

    override fun updateHotGroup(data: List<BookStoreDetail>) = showBooks(data)

    override fun updateHotData(data: CommonList<BookStoreDetail>) = showBooks(data.rows)

    override fun updateHotDataRetry(data: CommonList<BookStoreDetail>) = showBooks(data.rows)

    override fun updateData(data: CommonList<BookStoreDetail>) = showBooks(data.rows)

    override fun showLoading() {
        show()
    }

    override fun dismissLoading() {
        dismiss()
    }
}
