package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity

/**
 * The news of extra "classId" and of the typeId in extra [typeKey] ("" for all), titled by
 * extra "title": a ServiceNewsFragment under the top bar.
 */
open class TradeNewsActivity : BaseActivity() {
    open val typeKey = "typeId"

    override fun getContextViewId(): Int = R.layout.activity_trade_news

    override fun mInit(savedInstanceState: Bundle?) {
        backTopBar(intent.getStringExtra("title") ?: "")
        if (savedInstanceState == null) {
            val bundle = Bundle()
            bundle.putString("parentId", intent.getStringExtra("classId") ?: "")
            bundle.putString("id", intent.getStringExtra(typeKey) ?: "")
            loadRootFragment(R.id.flContainer, ServiceNewsFragment.newInstance(bundle))
        }
    }
}
