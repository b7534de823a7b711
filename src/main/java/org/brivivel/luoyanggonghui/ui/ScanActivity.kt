/*
 * A scan screen built on a capture activity that supplies its own layout, a semi-transparent
 * status bar and a back-button top bar. It also lets the user pick one gallery image, whose
 * decoded code goes through the same result callback as a camera scan. The callback routes the
 * text: empty text shows a toast and a fixed download link opens member info. Links on other hosts
 * open in the in-app browser unchanged, links on the base URL's host get the stored user token
 * appended as userId, and anything else shows in a dialog. Browser targets receive url and title
 * through App args, set before the start.
 */
package org.brivivel.luoyanggonghui.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.king.zxing.CaptureActivity
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.utils.GlideEngine

class ScanActivity : CaptureActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_scan
    }

    private fun changeStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = color
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the tint is already in place when the capture layout is
        // built.
        changeStatusBarColor(Color.parseColor("#80000000"))
        super.onCreate(savedInstanceState)
        initTopBar()
        // 从相册中选择二维码解析
        findViewById<ImageView>(R.id.iv_filepicker).setOnClickListener {
            PictureSelector.create(this@ScanActivity)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideEngine.createGlideEngine())
                    .setMaxSelectNum(1)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            // Only one image can be picked, so index 0 is the whole selection; the
                            // decoded text, even if empty, is routed exactly like a camera result.
                            val filePath = CodeUtils.parseCode(result[0].realPath)
                            onResultCallback(filePath)
                        }

                        override fun onCancel() {}
                    })
        }
    }

    /**
     * Returns true only for the dialog case; every other branch falls through to the activity
     * start below and returns false.
     */
    override fun onResultCallback(s: String?): Boolean {
        var str = s.toString()
        // 可存储Extras等
        val intent = Intent()
        // Branch order matters: the download-link check must come before the host check, or that
        // link would open in the browser instead of member info.
        when {
            TextUtils.isEmpty(s) -> {
                ToastUtils.showShort("您还不是工会会员哦！")
            }
            s!!.contains("https://a.app.qq.com/o/simple.jsp?pkgname=org.brivivel.luoyanggonghui") -> {
                intent.putExtra("url", s)
                intent.setClass(this, MemberInfoActivity::class.java)
            }
            // Only the union's own server gets the user id; any other site opens as scanned.
            s.startsWith("http") && !Uri.parse(s).host.equals(Uri.parse(Constant.BASE_URL).host, true) -> {
                intent.setClass(this, BrowserActivity::class.java)
                App.putArgs("url", s)
                App.putArgs("title", "详情")
            }
            s.startsWith("http") -> {
                val userId = SPUtils.getInstance().getString("user_token")
                intent.setClass(this, BrowserActivity::class.java)
                if (str.endsWith("/"))
                    str = str.substring(0, str.length - 1)
                if (str.indexOf("?") != -1) {
                    val pos = str.indexOf("?")
                    var url = str.substring(0, pos)
                    val query = str.substring(pos + 1)
                    if (!TextUtils.isEmpty(query)) {
                        val params = query.split("&")
                        url += "?"
                        var paramsStr = ""
                        for (p in params) {
                            // limit = 2 keeps any further '=' inside the value, and the whole
                            // original pair p is copied unchanged.
                            val param = p.split("=", limit = 2)
                            if (param[0].isNotEmpty()) {
                                paramsStr += p + "&"
                            }
                        }
                        App.putArgs("url", url + paramsStr + "userId=" + userId)
                    } else {
                        App.putArgs("url", str + "userId=" + userId)
                    }
                    LogUtils.d(url + "userId=" + userId)
                } else {
                    App.putArgs("url", str + "?userId=" + userId)
                    LogUtils.d(str + "&userId=" + userId)
                }
                App.putArgs("title", "详情")
            }
            else -> {
                 // Unrecognised text is shown raw, and no activity is started.
                 AlertDialog.Builder(this).setMessage(s).show()
                return true
            }
        }
        com.blankj.utilcode.util.ActivityUtils.startActivity(intent)
        return false
    }

    private fun initTopBar() {
        val topBar = findViewById<QMUITopBarLayout>(R.id.topbar)
        TopBarHelper(topBar)
                .bgColor(R.color.black)
                .setTitle(R.string.title_scan, R.color.public_white)
                .addLeftImageButton(R.drawable.public_titlebar_icon_back_white, R.drawable.public_titlebar_icon_back_white) { onBackPressed() }
    }


}
