/*
 * Hosts one ServiceNewsFragment in flContainer for the classId and type id from the intent, under
 * a top bar titled from the intent. The classId also decides whether an extra top-bar button is
 * added. Subclasses change only which extra holds the type id, through typeKey.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant

/**
 * The news of extra "classId" and of the typeId in extra [typeKey] ("" for all), titled by
 * extra "title": a ServiceNewsFragment under the top bar. 创新联盟 leads on to the studios, 劳模风采's
 * 更多 to the model workers and the volunteer teams.
 */
open class TradeNewsActivity : BaseActivity() {
    /**
     * Read in mInit, so an override takes effect for the fragment's id argument.
     */
    open val typeKey = "typeId"

    override fun getContextViewId(): Int = R.layout.activity_trade_news

    override fun mInit(savedInstanceState: Bundle?) {
        val bar = backTopBar(intent.getStringExtra("title") ?: "")
        when (intent.getStringExtra("classId")) {
            Constant.ChuangXinLianMeng_ID_STR -> bar.addRightTextButton(R.string.studio_title, R.string.studio_title) {
                startNewActivity(ChuangXinGongZuoShiActivity::class.java)
            }
            Constant.LAMOR_ID_STR -> bar.addRightMenuButton(R.string.home_more,
                R.string.laomo_directory to { startNewActivity(LaoMoActivity::class.java) },
                R.string.laomo_volunteer to { startNewActivity(LaoMoZhiYuanDuiActivity::class.java) })
        }
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second list.
        if (savedInstanceState == null) {
            val bundle = Bundle()
            bundle.putString("parentId", intent.getStringExtra("classId") ?: "")
            bundle.putString("id", intent.getStringExtra(typeKey) ?: "")
            loadRootFragment(R.id.flContainer, ServiceNewsFragment.newInstance(bundle))
        }
    }
}
