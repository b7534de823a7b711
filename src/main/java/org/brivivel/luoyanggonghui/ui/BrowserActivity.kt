/*
 * Shows a web page in an AgentWeb WebView, with a top bar, a follow toggle for the item and image
 * picking for page uploads. mInit fills the page fields from the saved state, or else from
 * App.popArgs. It then builds the WebView and the top bar, and shows the follow button only for a
 * logged-in user with a non-empty id. follow, unFollow and getISFollow share isfocus, which the
 * click handler reads to choose the next request, and each successful change is posted on EventBus
 * with position. For uploads, the chrome client stores a callback in the companion,
 * openImageChooserActivity starts a picker, and onActivityResult hands back the chosen URIs and
 * clears the callback.
 */
package org.brivivel.luoyanggonghui.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient

import com.just.agentweb.IAgentWebSettings

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.brivivel.luoyanggonghui.R
import org.brivivel.luoyanggonghui.base.App
import org.brivivel.luoyanggonghui.base.BaseActivity
import org.brivivel.luoyanggonghui.base.EventBusHub
import org.brivivel.luoyanggonghui.constant.Constant
import org.brivivel.luoyanggonghui.model.Response
import org.brivivel.luoyanggonghui.net.HomeModel
import org.brivivel.luoyanggonghui.net.ServiceModel
import org.brivivel.luoyanggonghui.ui.listener.AndroidInterface
import org.brivivel.luoyanggonghui.utils.LocationUtils
import org.brivivel.luoyanggonghui.utils.ShareUtils
import org.brivivel.luoyanggonghui.view.WebLayout

class BrowserActivity : BaseActivity() {

    /**
     * The chrome client stores the pending upload callback here and onActivityResult answers it.
     * Only one of the two is set per chooser, and each is reset to null once answered so the next
     * chooser starts clean.
     */
    companion object {
        var uploadMessage: ValueCallback<Uri>? = null
        var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    }

    lateinit var mAgentWeb: AgentWeb

    /**
     * Assigned in mInit before initWebView runs, because go(newsUrl) loads it; share and
     * onSaveInstanceState read it later.
     */
    lateinit var newsUrl: String

    /**
     * An empty value means no title was passed; onReceivedTitle then fills it once from the first
     * page title it sees.
     */
    var newsTitle = ""
    var id = ""
    var classifyId = ""
    var news_id = ""
    /**
     * "1" means followed. Any other value, including the initial empty string, makes a click call
     * follow.
     */
    var isfocus = ""
    /**
     * Sent back unchanged in NewsUpdateEvent; -1 when no position was passed.
     */
    var position = -1

    /**
     * Assigned in initTopBar and toggled by onPageFinished, so it is visible only while the
     * WebView has back history.
     */
    lateinit var close: View

    /**
     * The same code starts the picker and is checked in onActivityResult and
     * onActivityResultAboveL, so results with any other code are ignored.
     */
    private val FILE_CHOOSER_RESULT_CODE = 10000

    override fun getContextViewId() = R.layout.activity_browser

    lateinit var webLayout : WebLayout

    /**
     * The order matters: initTopBar assigns close, which onPageFinished reads, so both initWebView
     * and initTopBar must have run before the first page finishes loading.
     */
    override fun mInit(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A non-null bundle means the activity is being recreated, so its fields are read from the
        // saved keys; a fresh start reads the same names through App.popArgs.
        savedInstanceState?.also {
            newsUrl = it.getString("url", "")
            newsTitle = it.getString("title", "")
            id = it.getString("id", "")
            classifyId = it.getString("classifyId", "")
            position = it.getInt("position", -1)
            news_id = it.getString("news_id", "")
        } ?: run{
            newsUrl = App.popArgs("url", "")
            newsTitle = App.popArgs("title", "")
            id = App.popArgs("id", "")
            classifyId = App.popArgs("classifyId", "")
            position = App.popArgs("position", -1)
            news_id = App.popArgs("news_id", "")
        }

        initWebView()
        initTopBar()
        // The follow bar appears only when id is non-empty and the user is logged in, but the
        // requests it triggers use news_id.
        if (!TextUtils.isEmpty(id) && !isNotLogin()) {
            findViewById<LinearLayout>(R.id.layCollect).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layCollect).setOnClickListener {
                if (isfocus=="1") {
                    unFollow()
                } else {
                    follow()
                }
            }

            // Sets the initial label and isfocus, so that the first click sends the right request.
            getISFollow()
        } else {
            findViewById<LinearLayout>(R.id.layCollect).visibility = View.GONE
        }
        // The page view for news_id is reported without reading the result.
        HomeModel.getPageView(news_id).subscribe()
    }

    /**
     * Shows the loading state, then asks the server to add a follow for the logged-in user and
     * news_id. On Constant.OK it sets isfocus to "1", notifies listeners through NewsUpdateEvent
     * and switches the label and icon; any other code only dismisses the loading state.
     */
    fun follow() {
        show()
        ServiceModel.requestAddFocus(App.loginUser.id, news_id.toInt())
            .subscribe(object :
                ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("关注失败，请重试")
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Response<String>) {
                    dismiss()
                    if (t.code == Constant.OK) {
                        isfocus="1"
                        EventBus.getDefault().post(EventBusHub.NewsUpdateEvent(position, isfocus))
                        findViewById<TextView>(R.id.tvCollect).text="已关注"
                        findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.gcy_ic_collection_activated)
                    }
                }
            })
    }

    /**
     * Mirror of follow: on Constant.OK it sets isfocus to "0" and restores the unfollowed label
     * and icon. On failure it shows the same retry toast as follow.
     */
    fun unFollow() {
        show()
        ServiceModel.requestUnFocus(App.loginUser.id, news_id.toInt())
            .subscribe(object :
                ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                    ToastUtils.showShort("关注失败，请重试")
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Response<String>) {
                    dismiss()
                    if (t.code == Constant.OK) {
                        isfocus="0"
                        EventBus.getDefault().post(EventBusHub.NewsUpdateEvent(position, isfocus))
                        findViewById<TextView>(R.id.tvCollect).text="关注"
                        findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.gcy_ic_collection_normal)
                    }
                }
            })
    }

    /**
     * Asks whether the logged-in user follows news_id. On errors, or on a code other than
     * Constant.OK, isfocus keeps its previous value, so a click still sends follow.
     */
    fun getISFollow() {
        show()
        ServiceModel.requestIsFocus(App.loginUser.id, news_id.toInt())
            .subscribe(object :
                ErrorHandleSubscriber<Response<String>>(App.rxErrorHandler) {
                override fun onError(t: Throwable) {
                    super.onError(t)
                    dismiss()
                }

                @SuppressLint("SetTextI18n")
                override fun onNext(t: Response<String>) {
                    dismiss()
                    if (t.code == Constant.OK) {
                        // The server value is stored as-is. Only "1" shows the followed state, and
                        // every other value, null included, shows the unfollowed one.
                        isfocus=t.data
                        if (t.data=="1") {
                            findViewById<TextView>(R.id.tvCollect).text="已关注"
                            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.gcy_ic_collection_activated)
                        } else {
                            findViewById<TextView>(R.id.tvCollect).text="关注"
                            findViewById<ImageView>(R.id.ivFollow).setImageResource(R.drawable.gcy_ic_collection_normal)
                        }
                    }
                }
            })
    }

    /**
     * The back button steps through web history before closing. The close button always finishes
     * the activity and stays hidden until there is history to skip.
     */
    private fun initTopBar() {
        val helper = TopBarHelper(topbar!!)
            .bgWhite()
            .setTitle(newsTitle, R.color.public_black)
            .addLeftImageButton(R.drawable.public_titlebar_icon_back_black, R.drawable.public_titlebar_icon_back_black) {
                // back() steps back once when there is history, else the page closes
                if (!mAgentWeb.back()) {
                    finish()
                }
            }
            .addLeftImageButton(R.drawable.close, R.drawable.close) {
                finish()
            }
        close = helper.topbar!!.findViewById(R.drawable.close)
        close.visibility = View.INVISIBLE
        // The "from" extra chooses the right-hand button: 1 opens SmartTradeUnionActivity, 2
        // shares the page, and any other value, including the default -1, adds no button.
        when (intent.getIntExtra("from", -1)) {
            1 -> helper.addRightTextButton(R.string.title_smart_trade_more, R.string.title_smart_trade_more){
                startNewActivity(SmartTradeUnionActivity::class.java)
            }
            2 -> helper.addRightTextButton(R.string.title_share, R.string.title_share){
                val desc = intent.getStringExtra("desc")
                // If the first share call throws, it is tried once more with an empty description.
                try {
                    ShareUtils().share(getAct(),newsTitle,desc ?: "",newsUrl, "")
                } catch (e: Exception) {
                    ShareUtils().share(getAct(),newsTitle,"",newsUrl, "")
                }

            }
        }
    }

    /**
     * Builds the AgentWeb with this activity's clients and settings and starts loading newsUrl.
     * The JS bridge and cache clearing are applied to the instance that results.
     */
    private fun initWebView() {
        webLayout = WebLayout(this)
        mAgentWeb = AgentWeb
            .with(this)
            .setAgentWebParent(findViewById<LinearLayout>(R.id.layContainer), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setAgentWebWebSettings(getSettings())
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setWebLayout(webLayout)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .go(newsUrl)

        // Page scripts reach AndroidInterface through the global name "android".
        mAgentWeb.jsInterfaceHolder.addJavaObject("android",AndroidInterface(mAgentWeb,this))

        // 页面调试
        if (0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            // Turned on only when the app is built debuggable, so release builds keep remote
            // inspection of web contents off.
            WebView.setWebContentsDebuggingEnabled(true)
        }

        mAgentWeb.clearWebCache()
    }

    /**
     * super.toSetting applies AgentWeb's defaults first, and the block then overrides them on the
     * same WebSettings. bindAgentWebSupport is left empty.
     */
    private fun getSettings(): IAgentWebSettings<WebSettings> = object : AbsAgentWebSettings() {
        override fun bindAgentWebSupport(agentWeb: AgentWeb) {}
        override fun toSetting(webView: WebView): IAgentWebSettings<*> = super.toSetting(webView).also {
            webView.getSettings().apply {
                setAppCacheEnabled(true)                                    //开启H5(APPCache)缓存功能
                setDatabaseEnabled(true)                                    //开启 database storage API 功能
                setDomStorageEnabled(true)                                  //开启 DOM storage API 功能
                setAppCacheMaxSize((100 * 1024 * 1024).toLong())                      //设置APPCache最大缓存值(100M)
                setCacheMode(WebSettings.LOAD_DEFAULT) //设置缓存模式
                setSupportMultipleWindows(true)                            //设置新窗口打开网页模式
                setJavaScriptEnabled(true)                                 //开启js支持功能
                builtInZoomControls = true                                        //显示缩放工具
                setSupportZoom(true)                                        //支持缩放功能
                displayZoomControls = false                                        //不显示缩放按钮
                useWideViewPort = true                                        //支持viewport
                loadWithOverviewMode = true                                        //缩放至屏幕大小
                javaScriptCanOpenWindowsAutomatically = true                               //支持通过JS打开新窗口
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS               //支持内容重新布局
                loadsImagesAutomatically = true                        //LoadsImagesAutomatically为true时,图片自动加载
                blockNetworkImage = false                                //设置HTML中的图片显示出来
                blockNetworkLoads = false                                //不阻止网络装载
                setNeedInitialFocus(false)                                //不设置初始焦点
                setDefaultFontSize(16)                                         //设置默认字体大小
                textZoom = 100                                          //设置 WebView 的字体缩放百分比
            }
        }
    }

    private val mWebViewClient = object: WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            LogUtils.d("url:$url")
        }

        // Runs after each page load, so the close button follows the history: for example, after
        // one link is followed canGoBack is true and close appears.
        override fun onPageFinished(view: WebView, url: String?) {
            LogUtils.d("url:$url")
            if (view.canGoBack()){
                close.visibility = View.VISIBLE
            }else {
                close.visibility = View.INVISIBLE
            }
            super.onPageFinished(view, url)
        }

        // Every navigation returns true and is loaded into this same WebView. Download links are
        // rewritten first: for example, "a.do?method=download&id=5" becomes
        // "a.do?method=view&id=5". replace changes every occurrence of "method=download" in the
        // URL.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            //访问附件的时候，替换内置地址为预览地址
            if(url.contains(".do?method=download")){
                val url1 = url.replace("method=download", "method=view")
                view.loadUrl(url1)
                return true
            }else{
                view.loadUrl(url)
            }

            LogUtils.d("url:$url")
            return true
        }

        // The same rewrite and same-WebView loading for the request-based callback, taking the URL
        // from request.url.
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            //访问附件的时候，替换内置地址为预览地址
            var url = request.url.toString()
            if(url.contains(".do?method=download")){
                url = url.replace("method=download", "method=view")
                view.loadUrl(url)
            }else{
                view.loadUrl(url)
            }
            LogUtils.d("url:${request.url}")
            return true
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // Any certificate error cancels the load, so that page shows no content.
            handler?.cancel()
        }
    }
    private val mWebChromeClient = object: WebChromeClient() {
        override fun onReceivedTitle(windows: WebView, title: String) {
            // The title chosen is, in order: the passed newsTitle; the page title trimmed of
            // leading and trailing spaces and control characters; an empty string.
            val realTitle = if (!TextUtils.isEmpty(newsTitle)) {
                newsTitle
            } else if (!TextUtils.isEmpty(title)) {
                title.trim { it <= ' ' }
            } else {
                ""
            }
            topbar?.setTitle(realTitle)
            // After the first non-empty page title is adopted, newsTitle is no longer empty, so
            // later pages keep that title. Share and the saved state use it as well.
            if (TextUtils.isEmpty(newsTitle) && !TextUtils.isEmpty(realTitle)) {
                newsTitle = realTitle
            }
            super.onReceivedTitle(windows, title)
        }

        override fun onShowFileChooser(
            mWebView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Returning true tells the WebView that the app will answer filePathCallback;
            // onActivityResultAboveL answers it once the picker returns.
            uploadMessageAboveL = filePathCallback
            openImageChooserActivity()
            return true
        }

        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String?, capture: String?) {
            // Single-URI path: onActivityResult answers this callback directly with data.data.
            uploadMessage = valueCallback
            openImageChooserActivity()
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            if (consoleMessage != null)
                LogUtils.d("${consoleMessage.message()} -- From line ${consoleMessage.lineNumber()} of ${consoleMessage.sourceId()}")
            // Returning true marks the message as handled after logging it with its line and
            // source.
            return true
        }
    }


    /**
     * Collects the picked URIs for the array callback. With three ClipData items and no
     * dataString, the page gets three URIs. If dataString is non-null, the list is replaced by
     * that single URI. A cancelled picker leaves the list empty.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) return

        var results: MutableList<Uri>? = ArrayList()
        if (resultCode == RESULT_OK) {
            data?.apply {
                val dataString = data.dataString
                val clipData = data.clipData

                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results?.add(item.uri)
                    }
                }

                dataString
                    ?.also {
                        results = mutableListOf(Uri.parse(it))
                    }
            }
        }

        // results starts as an empty list and is only ever reassigned to a list, so the callback
        // gets an array, which is empty when nothing was picked.
        results?.also {
            uploadMessageAboveL!!.onReceiveValue(it.toTypedArray())
        } ?: run {
            uploadMessageAboveL!!.onReceiveValue(null)
        }
        // Cleared so the next chooser can store a fresh callback and older results are not
        // delivered twice.
        uploadMessageAboveL = null

    }

    /**
     * Offers only openable image content, wrapped in a system chooser, under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private fun openImageChooserActivity() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        startActivityForResult(
            Intent.createChooser(i, "Image Chooser"),
            FILE_CHOOSER_RESULT_CODE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing to answer when neither callback is pending.
            if (null == uploadMessage && null == uploadMessageAboveL) return
            // A null result is used whenever the pick was cancelled or returned no data, so the
            // single-URI callback always receives exactly one value.
            val result: Uri? = if (data == null || resultCode != RESULT_OK) null else data.data
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }



    override fun onDestroy() {
        // The WebView is torn down first. EventBus is unregistered before super, so
        // receiveOpenIdMsg cannot reach a destroyed WebView.
        mAgentWeb.webLifeCycle.onDestroy()
        KeyboardUtils.hideSoftInput(this)
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)

        LocationUtils.stopLocation()

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // AgentWeb sees each key first, and only keys it does not consume fall through to the
        // default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event))
            return true
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // The web content is paused before the activity's own pause, and in onResume it resumes
        // before super.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    /**
     * Reads the same keys as onSaveInstanceState and mInit, so the fields match the state that was
     * saved.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        newsUrl = savedInstanceState.getString("url", "")
        newsTitle = savedInstanceState.getString("title", "")
        id = savedInstanceState.getString("id", "")
        classifyId = savedInstanceState.getString("classifyId", "")
        position = savedInstanceState.getInt("position", -1)
        news_id = savedInstanceState.getString("news_id", "")
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    /**
     * These keys must stay the same as the ones read in mInit and onRestoreInstanceState, or
     * recreated pages lose their URL and id.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", newsUrl)
        outState.putString("title", newsTitle)
        outState.putString("id", id)
        outState.putString("classifyId", classifyId)
        outState.putInt("position", position)
        outState.putString("news_id", news_id)
    }

    /**
     * Delivered on the main thread because quickCallJs touches the WebView. Events arrive only
     * between the register in mInit and the unregister in onDestroy. The page receives JSON such
     * as {"openid":"<code>","phone":"<phone>"}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveOpenIdMsg(event: EventBusHub.OpenIdEvent) {
        // 把 openid 和手机号以 JSON 传给页面的 userInfoCallback
        mAgentWeb.jsAccessEntrace.quickCallJs("userInfoCallback", GsonUtils.toJson(mapOf("openid" to event.code, "phone" to App.loginUser.phone)))
    }
}
