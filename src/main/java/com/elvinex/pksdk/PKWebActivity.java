/*
 * Shows the page given by the "pk_url" intent extra in a WebView under a coloured toolbar.
 * onCreate sets the layout and status bar, then initViews colours the toolbar, configures the
 * WebView and loads the URL. UrlWebViewClient keeps every link inside the WebView and sets
 * isBindCardPage for two bind-card paths. The back button and the back key read that flag to close
 * the page instead of stepping back in history. A static reference to the newest page lets
 * PKSDK.closePKSDK finish it through finishInstance.
 */
package com.elvinex.pksdk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elvinex.pksdk.api.DataCallBack;
import com.elvinex.pksdk.api.PKSDK;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.utils.StateViewUtil;

import core.Logger;

public class PKWebActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout toolbarLayout;
    private ImageView backButton;
    private TextView titleView;
    private String url = "";

    /**
     * Set at the end of onCreate, so it always refers to the most recently created page, and
     * cleared when that page is destroyed.
     */
    private static PKWebActivity instance;
    private static DataCallBack dataCallBack;
    private boolean isBindCardPage = false;

    /**
     * 关闭当前页面
     */
    public static void finishInstance() {
        // Does nothing when no page is open or the last one was destroyed; the isFinishing check
        // keeps a page that is already closing from being finished twice.
        if (instance != null) {
            if (!instance.isFinishing()) {
                instance.finish();
            }
        }
    }



    public static void setDataCallBack(DataCallBack callBack) {
        dataCallBack = callBack;
    }


    @SuppressLint("JavascriptInterface")
    private void initViews() {
        try {
            url = getIntent().getStringExtra("pk_url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbarLayout = findViewById(R.id.rl_toolbar);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        progressBar = findViewById(R.id.progress);
        webView = findViewById(R.id.pk_web_content);

        // Colours come from PKSDK's static state, defaulting to "#666F78" and "#ffffffff";
        // Color.parseColor throws IllegalArgumentException on a malformed string, so setTitleAttr
        // values must be valid hex colours.
        toolbarLayout.setBackgroundColor(Color.parseColor(PKSDK.getInstance().getmTitleColor()));
        titleView.setTextColor(Color.parseColor(PKSDK.getInstance().getmTextColor()));
        // The back-icon colour has no default, so the icon keeps its own tint until setTitleAttr
        // supplies one.
        if (PKSDK.getInstance().getmBackIconColor() != null) {
            backButton.setColorFilter(Color.parseColor(PKSDK.getInstance().getmBackIconColor()));
        }

        // Toolbar colours are applied before this check, so with no URL the page still shows a
        // styled toolbar above a blank, unconfigured WebView.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this,"数据加载异常，请重试！",Toast.LENGTH_SHORT).show();
            return;
        }
        // JavaScript and DOM storage let loaded pages run scripts and use localStorage; wide
        // viewport with overview mode fits the page to the screen width, and pinch zoom works with
        // the on-screen buttons hidden.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);//可以使用localStorage
        webView.loadUrl(url);
        webView.setWebViewClient(new UrlWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults != null && grantResults.length >= 1) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Every navigation loads in this same WebView, and the target URL sets isBindCardPage: true
     * only when it contains one of the two bind-card paths, false for any other link, so the flag
     * tracks the latest link followed.
     */
    public class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= 21) {
                String url1 = request.getUrl().toString();
                view.loadUrl(url1);
                if (url1.contains("/hnh5sign/BindCard/bindCardJump") || url1.contains("/hnh5sign/cardFace/cardFaceJump")) {
                    isBindCardPage = true;
                } else {
                    isBindCardPage = false;
                }
            }
            //True表示覆盖
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("/hnh5sign/BindCard/bindCardJump") || url.contains("/hnh5sign/cardFace/cardFaceJump")) {
                isBindCardPage = true;
            } else {
                isBindCardPage = false;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            Logger.log("进度=" + newProgress);
            // At 100 the bar is hidden, so a load reporting 10, 60 and then 100 fills the bar and
            // then removes it. Nothing here makes it visible again, so later loads update a hidden
            // bar.
            if (newProgress == 100 && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }

    }

    private void setStatusBarStyle() {
        // Status-bar icon flags exist from API 23; when EsscSDK reports the light state all flags
        // are cleared, otherwise the light-status-bar flag asks for dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EsscSDK.getInstance().getStateLight()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The status bar takes the same PKSDK title colour as the toolbar.
        StateViewUtil.setSVColor(this, Color.parseColor(PKSDK.getInstance().getmTitleColor()));
        setStatusBarStyle();
        initViews();
        // Assigned after initViews, so a page whose setup throws never becomes the instance that
        // finishInstance closes.
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // A closed page is let go, so the static field keeps no destroyed activity.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_back) {
            // On a bind-card page the button closes the activity outright, skipping WebView
            // history; elsewhere it steps back while history allows and closes once none is left.
            if (isBindCardPage) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the back-button rule: history is walked only off bind-card pages; otherwise
        // default handling runs, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && !isBindCardPage) {  //表示按返回键时的操作
            webView.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }
}
