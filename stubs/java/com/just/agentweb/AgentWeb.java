// Stand-in for AgentWeb 4.x com.just.agentweb.AgentWeb, which no registry here serves. Written
// from the app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.lang.reflect.Method;

/**
 * A WebView put in a parent view by a builder chain: AgentWeb.with(activity)
 * .setAgentWebParent(..).useDefaultIndicator() ... .createAgentWeb().ready().go(url).
 * It holds the page in a frame with a progress bar on top and an error view shown on a
 * main-frame error, and gives access to the JavaScript bridge, the back history and the
 * WebView's lifecycle.
 */
public class AgentWeb {

    public enum SecurityType {
        /** Refuse JavaScript objects that have no @JavascriptInterface method. */
        STRICT_CHECK
    }

    final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private boolean mUseIndicator;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebViewClient;
    private IAgentWebSettings mAgentWebSettings;
    private int mErrorLayoutRes;
    private int mErrorClickViewId = -1;
    private SecurityType mSecurityType;
    private IWebLayout mWebLayout;
    DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    boolean mInterceptUnknownUrl;

    private WebView mWebView;
    private FrameLayout mFrame;
    private ProgressBar mProgressBar;
    private View mErrorView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(new AgentWeb(activity));
    }

    void ready() {
        ViewGroup layout;
        if (mWebLayout != null) {
            layout = mWebLayout.getLayout();
            mWebView = mWebLayout.getWebView();
        } else {
            mWebView = new WebView(mActivity);
            layout = mWebView;
        }
        mFrame = new FrameLayout(mActivity);
        mFrame.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (mUseIndicator) {
            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            mProgressBar.setMax(100);
            mProgressBar.setVisibility(View.GONE);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mFrame.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
        }
        mParent.addView(mFrame, mLayoutParams);
        IAgentWebSettings settings = mAgentWebSettings != null ? mAgentWebSettings : new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }
        };
        if (settings instanceof AbsAgentWebSettings) {
            ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
        }
        settings.toSetting(mWebView);
        mWebView.setWebViewClient(new DefaultWebClient(this, mWebViewClient));
        mWebView.setWebChromeClient(new IndicatorChromeClient(mWebChromeClient));
    }

    void showErrorView(boolean show) {
        if (mErrorLayoutRes == 0 || (!show && mErrorView == null)) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayoutRes, mFrame, false);
            mFrame.addView(mErrorView);
            View clickView = mErrorClickViewId == -1 ? mErrorView : mErrorView.findViewById(mErrorClickViewId);
            clickView.setOnClickListener(v -> {
                showErrorView(false);
                mWebView.reload();
            });
        }
        mErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Goes back in the page history; false when there is none. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    /** Drops the WebView's cached pages and files, so pages are fetched anew. */
    public void clearWebCache() {
        mWebView.clearCache(true);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                if (mSecurityType == SecurityType.STRICT_CHECK && !hasJavascriptInterface(object)) {
                    throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
                }
                mWebView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }

    /** Each parameter is passed as a JavaScript string. */
    public JsAccessEntrace getJsAccessEntrace() {
        // Every argument goes in as a single-quoted string with backslashes, quotes and line
        // breaks escaped, and null as an empty string, so quickCallJs("show", "a'b") runs
        // show('a\'b'); AgentWeb passes JSON text unquoted instead.
        return (method, params) -> {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; i < params.length; i++) {
                String param = params[i] == null ? "" : params[i];
                js.append(i == 0 ? "'" : ",'")
                        .append(param.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r"))
                        .append('\'');
            }
            mWebView.evaluateJavascript(js.append(')').toString(), null);
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                mWebView.stopLoading();
                if (mFrame.getParent() != null) {
                    ((ViewGroup) mFrame.getParent()).removeView(mFrame);
                }
                mWebView.destroy();
            }
        };
    }

    /**
     * Moves the progress bar, and passes onProgressChanged, onReceivedTitle, onShowFileChooser
     * and onConsoleMessage on to the app's client.
     */
    private class IndicatorChromeClient extends WebChromeClient {
        /**
         * Only these four callbacks reach the app's client; others, such as onJsAlert or
         * onShowCustomView, take WebChromeClient's defaults, while AgentWeb passes every callback
         * on.
         */
        private final WebChromeClient mDelegate;

        IndicatorChromeClient(WebChromeClient delegate) {
            mDelegate = delegate == null ? new WebChromeClient() : delegate;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
            mDelegate.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mDelegate.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return mDelegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return mDelegate.onConsoleMessage(consoleMessage);
        }
    }

    public static final class AgentBuilder {
        private final AgentWeb mAgentWeb;

        AgentBuilder(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mAgentWeb.mParent = parent;
            mAgentWeb.mLayoutParams = layoutParams;
            return new IndicatorBuilder(mAgentWeb);
        }
    }

    public static final class IndicatorBuilder {
        private final AgentWeb mAgentWeb;

        IndicatorBuilder(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /** A thin progress bar over the top of the page while it loads. */
        public CommonBuilder useDefaultIndicator() {
            mAgentWeb.mUseIndicator = true;
            return new CommonBuilder(mAgentWeb);
        }
    }

    public static final class CommonBuilder {
        private final AgentWeb mAgentWeb;

        CommonBuilder(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            mAgentWeb.mWebChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            mAgentWeb.mWebViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setAgentWebWebSettings(IAgentWebSettings agentWebSettings) {
            mAgentWeb.mAgentWebSettings = agentWebSettings;
            return this;
        }

        /** clickViewId -1 makes the whole error view reload the page when tapped. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            mAgentWeb.mErrorLayoutRes = layoutRes;
            mAgentWeb.mErrorClickViewId = clickViewId;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType securityType) {
            mAgentWeb.mSecurityType = securityType;
            return this;
        }

        public CommonBuilder setWebLayout(IWebLayout webLayout) {
            mAgentWeb.mWebLayout = webLayout;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            mAgentWeb.mOpenOtherPageWays = openOtherPageWays;
            return this;
        }

        /** Drops links to other apps that no installed app can open. */
        public CommonBuilder interceptUnkownUrl() {
            mAgentWeb.mInterceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(mAgentWeb);
        }
    }
}
