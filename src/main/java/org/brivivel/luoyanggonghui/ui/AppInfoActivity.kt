/*
 * Shows the app-info screen: the activity_appinfo layout under a white top bar with a title and a
 * back button. mInit sets up the bar and does nothing else.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.BaseActivity

class AppInfoActivity : BaseActivity() {
    private fun ininTopBar() {
        TopBarHelper(topbar!!)
                .bgWhite()
                .setTitle(R.string.title_appinfo, R.color.public_black)
                .addLeftImageButton(
                        R.drawable.public_titlebar_icon_back_black,
                        R.drawable.public_titlebar_icon_back_black
                ) { onBackPressed() }
    }

    override fun getContextViewId(): Int = R.layout.activity_appinfo

    override fun mInit(savedInstanceState: Bundle?) {
        ininTopBar()
    }
}
