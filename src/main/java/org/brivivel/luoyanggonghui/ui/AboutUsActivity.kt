/*
 * Shows the about screen with the installed version name and three tappable rows. The version row
 * shows a loading indicator and asks HomeModel for the newest android release. Success or failure,
 * it hides the indicator before offering a download dialog or showing a toast. The other rows open
 * AppInfoActivity or the market page for this package.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.AlertDialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.AppVersion
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.utils.CallUtils

class AboutUsActivity : BaseActivity() {
    private fun ininTopBar() {
        TopBarHelper(topbar!!)
                .bgWhite()
                .setTitle(R.string.title_about, R.color.public_black)
                .addLeftImageButton(
                        R.drawable.public_titlebar_icon_back_black,
                        R.drawable.public_titlebar_icon_back_black
                ) { onBackPressed() }
    }

    override fun getContextViewId(): Int = R.layout.activity_about_us

    override fun mInit(savedInstanceState: Bundle?) {
        ininTopBar()
        // Renders as V, a tab, then the version name: for version name 1.2.0 it shows V\t1.2.0.
        findViewById<TextView>(R.id.tvVersion).text = StringBuilder().append("V").append("\t").append(AppUtils.getAppVersionName())
        findViewById<LinearLayout>(R.id.layVersion).setOnClickListener {
            show()
            HomeModel.requestNewVersion("android").subscribe(object : ErrorHandleSubscriber<Response<AppVersion>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Called after the base handler, so the loading indicator opened on click is
                    // not left up after a failure.
                    dismiss()
                    ToastUtils.showShort("网络请求失败，请稍后重试")
                }

                override fun onNext(it: Response<AppVersion>) {
                    dismiss()
                    // Replies with any other code only close the indicator, and no message
                    // appears.
                    if (it.code == Constant.OK) {
                        // Compares integer version codes, not names: a server code of 12 against
                        // an installed 11 offers the update, while an equal or lower code shows
                        // the toast.
                        if (it.data.versionCode > AppUtils.getAppVersionCode())
                            // A missing link becomes an empty string, so the dialog still appears.
                            showNewVersion(it.data.downloadLink ?: "")
                        else
                            ToastUtils.showShort("当前已是最新版本")
                    }
                }
            })
        }

        findViewById<LinearLayout>(R.id.layAppInfo).setOnClickListener {
            startNewActivity(AppInfoActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.layScore).setOnClickListener {
            CallUtils.openApplicationMarket(packageName)
        }
    }

    fun showNewVersion(downloadLink: String) {
        val builder = AlertDialog.Builder(act)
                .setTitle("更新提示")
                .setMessage("有新版本了！")
        // Only a positive button is set; tapping it hands the link to the system to open.
        builder.setPositiveButton("更新") { dialog, which ->
            CallUtils.openLinkBySystem(downloadLink)
        }
        builder.create()
        builder.show()
    }
}
