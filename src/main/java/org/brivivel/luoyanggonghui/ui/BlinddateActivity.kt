/*
 * Shows a blind-date screen with a white top bar and one image that opens the app market for a
 * fixed package; getContextViewId supplies the layout and mInit wires up the views.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.widget.ImageView
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.utils.CallUtils

class BlinddateActivity : BaseActivity() {

    override fun getContextViewId(): Int {
        return R.layout.activity_blind_date
    }

    override fun mInit(savedInstanceState: Bundle?) {
        initTopBar()
        findViewById<ImageView>(R.id.ivToMakert).setOnClickListener { CallUtils.openApplicationMarket("com.difu.love") }
    }

    private fun initTopBar() {
        // topbar!! throws if the top bar is still null when mInit runs; the back button just calls
        // onBackPressed so it closes the screen like the system back key.
        topbar!!.let {
            TopBarHelper(it).bgWhite().setTitle(
                R.string.title_blind_date,
                R.color.public_black
            )
                .addLeftImageButton(
                    R.drawable.public_titlebar_icon_back_black,
                    R.drawable.public_titlebar_icon_back_black
                ) { onBackPressed() }
        }
    }

}
