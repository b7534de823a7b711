/*
 * Shows the logged-in user's followed tags as a list and opens FollowActivity for a tapped row.
 * mInit builds the adapter over datas, binds it to the RecyclerView and adds an empty view whose
 * tip reruns the load. onResume calls getFollowList, which turns each returned item into one row
 * per entry in its JSON content whose id equals its typeId, then notifies the adapter. The
 * callback, adapter and click handler all share that one datas list.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.json.JSONArray
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.model.ServiceNews
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.adapter.ShopFollowAdapter
import org.brivivel.luoyanggonghui.utils.EmptyViewUtils

class FollowTagActivity : BaseActivity() {

    /**
     * Assigned in mInit; every path of the request callback reads it, so loading can only run
     * after mInit.
     */
    private lateinit var adapter: ShopFollowAdapter
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never reassigned.
     */
    private var datas = mutableListOf<ServiceNews>()

    private fun getFollowList(){
        show()
        ServiceModel.requestFollowTagList(App.loginUser.id)
            .subscribe(object : ErrorHandleSubscriber<Response<List<ServiceNews>>>(App.rxErrorHandler) {
                override fun onNext(it: Response<List<ServiceNews>>) {
                    dismiss()
                    if (it.code == Constant.OK) {
                        // The list is rebuilt from each OK result, so a null or empty one empties it.
                        datas.clear()
                        it.data?.let { result ->
                            if (result.isNotEmpty()) {
                                result.forEach { data ->
                                    // 从 content 中取出与 typeId 对应的标签
                                    val array = JSONArray(data.content)
                                    for (i in 0 until array.length()) {
                                        // Each element needs id and name keys, since org.json
                                        // getString throws when a key is absent.
                                        if(array.getJSONObject(i).getString("id")==data.typeId){
                                            val temp = ServiceNews()
                                            temp.classifyId = data.classifyId
                                            temp.id = array.getJSONObject(i).getString("id")
                                            temp.name = array.getJSONObject(i).getString("name")
                                            temp.title = data.name
                                            temp.typeId = data.typeId
                                            datas.add(temp)
                                        }
                                    }
                                }
                            }
                        }
                        // An empty list shows the no-data view only after an OK response.
                        if(datas.size==0){
                            EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_NO_DATA)
                        }
                    }else{
                        // A non-OK code leaves datas untouched, so rows from an earlier load stay
                        // visible.
                        EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_OTHER)
                    }
                    adapter.notifyDataSetChanged()
                }
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                    adapter.loadMoreFail()
                    // A failed request also leaves datas unchanged.
                    EmptyViewUtils.refreshEmptyView(adapter.emptyView, EmptyViewUtils.TYPE_ERROR_NET)
                }
            })
    }

    private fun initTopBar() {
        TopBarHelper(topbar!!).bgWhite()
            .setTitle(R.string.title_follow, R.color.public_black)
            .addLeftImageButton(R.drawable.public_titlebar_icon_back_black,
                R.drawable.public_titlebar_icon_back_black) {
                act.onBackPressed()
            }
    }

    override fun getContextViewId() = R.layout.fragment_study_news_layout

    override fun mInit(bundle: Bundle?) {
        initTopBar()
        adapter = ShopFollowAdapter(datas, R.layout.adapter_follow_tag_item_layout)
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)
        val divider = DividerItemDecoration(act, DividerItemDecoration.VERTICAL)
        divider.setDrawable(resources.getDrawable(R.drawable.divider_height_1))
        findViewById<RecyclerView>(R.id.mRecyclerView).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        // Binding comes before setEmptyView, and the tip lookup right after it relies on
        // adapter.emptyView being set.
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.mRecyclerView))
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(act, FollowActivity::class.java)
            // The tapped row is passed through App.putArgs under "news", not through the intent.
            // Position indexes datas directly.
            App.putArgs("news", datas[position])
            startNewActivity(intent)
        }
        adapter.setEmptyView(EmptyViewUtils.getEmptyViewLayoutId())
        adapter.emptyView.findViewById<View>(R.id.layEmptyTip).setOnClickListener {
            getFollowList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume refreshes the list after returning from FollowActivity.
        getFollowList()
    }
}
