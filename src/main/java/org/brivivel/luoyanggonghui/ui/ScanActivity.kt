package org.brivivel.luoyanggonghui.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.i0
import com.blankj.utilcode.util.w0
import com.king.zxing.CaptureActivity
import com.luck.picture.lib.entity.LocalMedia
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import j8.a

import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.utils.GlideEngine

import s8.m

import t8.g

import z8.r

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
        changeStatusBarColor(Color.parseColor("#80000000"))
        super.onCreate(savedInstanceState)
        initTopBar()
        // 从相册中选择二维码解析
        findViewById<ImageView>(R.id.iv_filepicker).setOnClickListener {
            m.a(this@ScanActivity)
                    .h(g.c())
                    .U(GlideEngine.createGlideEngine())
                    .Y(1)
                    .e(object : r<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>) {
                            val filePath = a.z(result[0].J())
                            onResultCallback(filePath)
                        }

                        override fun onCancel() {}
                    })
        }
    }

    override fun onResultCallback(s: String?): Boolean {
        var str = s.toString()
        // 可存储Extras等
        val intent = Intent()
        when {
            TextUtils.isEmpty(s) -> {
                ToastUtils.V("您还不是工会会员哦！")
            }
            s!!.contains("https://a.app.qq.com/o/simple.jsp?pkgname=org.brivivel.luoyanggonghui") -> {
                intent.putExtra("url", s)
                intent.setClass(this, MemberInfoActivity::class.java)
            }
            s.startsWith("http") -> {
                val userId = w0.i().q("user_token")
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
                            val param = p.split("=")
                            if (param != null && param.size == 2) {
                                paramsStr += param[0] + "=" + param[1] + "&"
                            }
                        }
                        App.putArgs("url", url + paramsStr + "userId=" + userId)
                    } else {
                        App.putArgs("url", s.toString())
                    }
                    i0.F(url + "userId=" + userId)
                } else {
                    App.putArgs("url", str + "?userId=" + userId)
                    i0.F(str + "&userId=" + userId)
                }
                App.putArgs("title", "详情")
            }
            else -> {
                 AlertDialog.Builder(this).setMessage(s).show()
                return true
            }
        }
        com.blankj.utilcode.util.a.N0(intent)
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
