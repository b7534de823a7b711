/*
 * Shows a looping image banner above two groups of bookstore items, with at most two rows in each
 * group. mInit attaches the presenter, wires the two show-all buttons and sets up the banner over
 * homeBanner. It then requests the banner and two lists that differ only in the type string "0" or
 * "1". The presenter's results arrive through setBannerData, updateTopGroup and updateBottomGroup,
 * and each one rebuilds its own views. onClick sends a show-all tap to the list screen and an item
 * tap to the detail screen for that item.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder

import kotlinx.android.synthetic.main.adapter_staff_book_item.view.*
import kotlinx.android.synthetic.main.fragment_study_staff_book_store.*

import com.qmuiteam.qmui.util.QMUIDisplayHelper

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseFragment
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.contract.StaffBookstoreContract
import org.brivivel.luoyanggonghui.contract.StaffBookstorePresenter
import org.brivivel.luoyanggonghui.model.Banner
import org.brivivel.luoyanggonghui.model.BookStoreNews
import org.brivivel.luoyanggonghui.model.CommonList
import org.brivivel.luoyanggonghui.ui.adapter.NetWorkImageHolderView

class StaffBookstoreFragment : BaseFragment(), View.OnClickListener, StaffBookstoreContract.View {

    private val mPresenter by lazy { StaffBookstorePresenter() }

    /**
     * setBannerData clears and refills this same list instead of replacing it, then tells the
     * banner the data changed.
     */
    var homeBanner = mutableListOf<String>()

    companion object {
        // args may be null; it is stored as the fragment's arguments unchanged.
        fun newInstance(args: Bundle?): StaffBookstoreFragment {
            val f = StaffBookstoreFragment()
            f.arguments = args
            return f
        }
    }


    override fun mInit(savedInstanceState: Bundle?) {
        // The presenter is attached before any request below is made.
        mPresenter.attachView(this)
        ivShowAll1.setOnClickListener(this)
        ivShowAll2.setOnClickListener(this)
        initBanner()
        mPresenter.getHomeBanner(Constant.TYPE_BOOK_SOTRE)
        // The two requests differ only in the third argument, "0" and "1", which match the typeId
        // values onClick tests on the show-all tags.
        mPresenter.requestStaffBookstoreList(1, 2, "0", "")
        mPresenter.requestStaffBookstoreList(1, 2, "1", "")
    }

    private fun initBanner() {
        convenientBanner.setPages(object :
            CBViewHolderCreator {
            override fun createHolder(itemView: View?): Holder<Any> {
                return NetWorkImageHolderView(itemView)
            }

            override fun getLayoutId(): Int {
                return R.layout.layout_title_banner_item
            }
        }, homeBanner)
        convenientBanner.setPageIndicator(
            intArrayOf(R.drawable.banner_indicator_white, R.drawable.banner_indicator_gray)
        )
        // Looping starts enabled, and setBannerData turns it off once the data holds at most one
        // image; pages turn every 5000 ms.
        convenientBanner.setCanLoop(true)
        convenientBanner.startTurning(5000)
        // Banner item clicks are not handled
        convenientBanner.setOnItemClickListener { position ->
        }
    }

    override fun getContextViewId(): Int = R.layout.fragment_study_staff_book_store

    override fun onClick(v: View?) {
        val intent = Intent()
        if (v == ivShowAll1 || v == ivShowAll2) {
            // A null tag becomes the string "null", which is not "0", so it falls through to the
            // second title.
            val typeId = (v?.tag).toString()
            intent.putExtra("typeId", typeId)
            if (typeId == "0") intent.putExtra("title", "工会书屋")
            else intent.putExtra("title", "河洛书苑")
            intent.setClass(act, BookStoreListActivity::class.java)
        } else {
            // Any other clicked view is an item row whose tag was set to a BookStoreNews in the
            // update methods; a view with any other tag would fail this cast.
            intent.putExtra("item", (v?.tag) as BookStoreNews)
            intent.setClass(act, BookStoreDetailActivity::class.java)
        }
        act.startNewActivity(intent)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Right views are removed before the search button is added, so the button is not added
        // again each time the fragment becomes visible; the host activity must be a StudyActivity.
        if (isSupportVisible) {
            (act as StudyActivity).topbar?.removeAllRightViews()
            (act as StudyActivity).topbar?.setTitle("职工书屋")
            (act as StudyActivity).topbar?.addRightTextButton("查找书籍", 0)?.setOnClickListener {
                act.startNewActivity(BookStoreSearchActivity::class.java)
            }
        }
    }

    override fun setBannerData(type: String, datas: List<Banner>) {
        homeBanner.clear()
        homeBanner.addAll(datas.map { it.banner })
        // For example, one banner gives false and three give true.
        convenientBanner.setCanLoop(homeBanner.size > 1)
        convenientBanner.notifyDataSetChanged()
    }

    override fun updateBottomGroup(data: CommonList<BookStoreNews>) {
        // Clearing first means an empty rows list leaves the group empty instead of keeping the
        // old rows.
        layGroup2.removeAllViews()
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            QMUIDisplayHelper.dp2px(act, 100)
        )
        // The same params give each row a height of 100dp and a 10dp top margin.
        lp.setMargins(0, QMUIDisplayHelper.dp2px(act, 10), 0, 0)
        // take(2) shows the first two rows, or fewer if the list is shorter.
        data.rows.take(2).forEach {
            val v = LayoutInflater.from(requireContext()).inflate(R.layout.adapter_staff_book_item, null)
            v.tag = it
            if (!TextUtils.isEmpty(it.img)) {
                // Only the first comma-separated entry is loaded, so "a.jpg,b.jpg" yields "a.jpg";
                // a null or empty img skips loading.
                val imagUrl = if (it.img!!.contains(",")) it.img.split(",")[0] else it.img
                App.loadImageWithGlide(imagUrl, v.findViewById<ImageView>(R.id.ivThumb))
            }
            v.setOnClickListener(this)
            v.tvStudyNum.text = it.study.toString()
            v.tvAssistantNum.text = it.assistant.toString()
            v.tvSiteNum.text = it.site.toString()
            layGroup2.addView(v, lp)
        }
    }

    /**
     * Same steps as updateBottomGroup, but the rows go into layGroup1.
     */
    override fun updateTopGroup(data: CommonList<BookStoreNews>) {
        layGroup1.removeAllViews()
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            QMUIDisplayHelper.dp2px(act, 100)
        )
        lp.setMargins(0, QMUIDisplayHelper.dp2px(act, 10), 0, 0)
        data.rows.take(2).forEach {
            val v = LayoutInflater.from(requireContext()).inflate(R.layout.adapter_staff_book_item, null)
            v.tag = it
            if (!TextUtils.isEmpty(it.img)) {
                val imagUrl = if (it.img!!.contains(",")) it.img.split(",")[0] else it.img
                App.loadImageWithGlide(imagUrl, v.findViewById<ImageView>(R.id.ivThumb))
            }
            v.setOnClickListener(this)
            v.tvStudyNum.text = it.study.toString()
            v.tvAssistantNum.text = it.assistant.toString()
            v.tvSiteNum.text = it.site.toString()
            layGroup1.addView(v, lp)
        }
    }

    /**
     * The loading callbacks pass straight to show and dismiss.
     */
    override fun showLoading() {
        show()
    }

    override fun dismissLoading() {
        dismiss()
    }
}
