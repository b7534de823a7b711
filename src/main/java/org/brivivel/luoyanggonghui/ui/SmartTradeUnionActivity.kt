/*
 * Shows the OA name saved in preferences and opens the OA site in BrowserActivity. The url and
 * title are handed over through App.putArgs before the start, and the from extra of 1 is read by
 * BrowserActivity.
 */
package org.brivivel.luoyanggonghui.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant

/**
 * 数字工会, for users who passed OA authentication: their OA name, and the OA pages, which open in
 * BrowserActivity with 更多 (from=1) leading back here.
 */
class SmartTradeUnionActivity : BaseActivity() {

    override fun getContextViewId() = R.layout.activity_smart_trade_union

    override fun mInit(savedInstanceState: Bundle?) {
        TopBarHelper(topbar!!).bgWhite().setTitle(R.string.title_smart_trade, R.color.public_black)
            .addLeftImageButton(R.drawable.public_titlebar_icon_back_black, R.drawable.public_titlebar_icon_back_black) {
                onBackPressed()
            }
        // SPUtils gives "" when no OA name was saved, which leaves the field blank.
        findViewById<TextView>(R.id.tvName).text = SPUtils.getInstance().getString("oa_name")
        findViewById<View>(R.id.layOa).setOnClickListener {
            App.putArgs("url", Constant.URL)
            App.putArgs("title", getString(R.string.title_smart_trade))
            startNewActivity(Intent(this, BrowserActivity::class.java).putExtra("from", 1))
        }
    }
}
