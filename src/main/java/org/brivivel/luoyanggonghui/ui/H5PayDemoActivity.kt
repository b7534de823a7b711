/*
 * Shows a web page in a full-screen WebView with JavaScript and DOM storage on; it closes at once
 * when no url is given.
 */
package org.brivivel.luoyanggonghui.ui

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/**
 * h5支付页面：打开 extra "url"，页面内的跳转都留在本页
 */
class H5PayDemoActivity : AppCompatActivity() {

    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The WebView is created before the url check, so onBackPressed and onDestroy find it set
        // even when the page closes early.
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        val url = intent.extras?.getString("url")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
