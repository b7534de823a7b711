/*
 * Shows one bookstore passed in through the Intent. The row fields are filled directly from the
 * BookStoreNews when the screen starts. BookStoreDetailPresenter then fetches the detail text by
 * id and typeId and delivers it to updateData, which fills tvContent. The presenter's loading
 * callbacks map to show and dismiss.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.text.TextUtils
import kotlinx.android.synthetic.main.activity_book_store_detail.*
import kotlinx.android.synthetic.main.adapter_book_store_item_layout.*
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.contract.BookStoreDetail
import org.brivivel.luoyanggonghui.contract.BookStoreDetailContract
import org.brivivel.luoyanggonghui.contract.BookStoreDetailPresenter
import org.brivivel.luoyanggonghui.model.BookStoreNews

/**
 * One bookstore ("item"): its row on top, the server's detail below.
 */
class BookStoreDetailActivity : BaseActivity(), BookStoreDetailContract.View {
    private val mPresenter by lazy { BookStoreDetailPresenter() }

    override fun getContextViewId(): Int = R.layout.activity_book_store_detail

    override fun mInit(savedInstanceState: Bundle?) {
        // The view is attached before the request at the end of mInit, so the reply has a view to
        // reach.
        mPresenter.attachView(this)
        // The launching Intent must carry a BookStoreNews under "item"; otherwise the cast throws
        // and the screen does not open.
        val item = intent.getSerializableExtra("item") as BookStoreNews
        TopBarHelper(topbar!!).bgWhite().setTitle(item.study ?: "", R.color.public_black)
            .addLeftImageButton(
                R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black
            ) { onBackPressed() }
        tvPlaceStudy.text = item.study
        tvPlaceCity.text = item.site
        tvStoreIntroduce.text = item.assistant
        if (!TextUtils.isEmpty(item.img)) {
            // img holds comma-separated addresses, and only the first one is loaded; for example,
            // "a.jpg,b.jpg" shows a.jpg.
            App.loadImageWithGlide(item.img!!.split(",")[0], ivThumb)
        }
        // A null typeId is sent as an empty string, so the request is still made.
        mPresenter.requestBookStoreDetail(item.id, item.typeId ?: "")
    }

    override fun updateData(data: BookStoreDetail) {
        tvContent.text = data.content
    }

    override fun showLoading() {
        show()
    }

    override fun dismissLoading() {
        dismiss()
    }
}
