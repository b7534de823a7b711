// Stand-in for AgentWeb 4.x com.just.agentweb.DefaultWebClient, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;
import java.util.List;

/**
 * The WebViewClient AgentWeb sets. Links to schemes a WebView can't load go to other apps (after
 * asking, with ASK); with interceptUnkownUrl, those no app can open are dropped. A main-frame
 * error shows the error view. Everything else goes to the app's client, which receives
 * shouldOverrideUrlLoading, onPageStarted, onPageFinished, onReceivedError and onReceivedSslError.
 */
public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        /** Ask the user before opening another app. */
        ASK
    }

    private static final List<String> WEB_SCHEMES =
            Arrays.asList("http", "https", "file", "about", "data", "javascript", "blob");

    private final AgentWeb mAgentWeb;
    /**
     * Only the five callbacks overridden here reach this client; others, such as
     * onReceivedHttpError or shouldInterceptRequest, take WebViewClient's defaults, whereas
     * AgentWeb passes every callback on.
     */
    private final WebViewClient mDelegate;
    private boolean mMainFrameError;

    DefaultWebClient(AgentWeb agentWeb, WebViewClient delegate) {
        mAgentWeb = agentWeb;
        mDelegate = delegate == null ? new WebViewClient() : delegate;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleOtherApp(request.getUrl()) || mDelegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleOtherApp(Uri.parse(url)) || mDelegate.shouldOverrideUrlLoading(view, url);
    }

    private boolean handleOtherApp(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || WEB_SCHEMES.contains(scheme.toLowerCase())) {
            return false;
        }
        Activity activity = mAgentWeb.mActivity;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return mAgentWeb.mInterceptUnknownUrl;
        }
        if (mAgentWeb.mOpenOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否离开当前页面，打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(intent))
                    .show();
        } else {
            activity.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mMainFrameError = false;
        mDelegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!mMainFrameError) {
            mAgentWeb.showErrorView(false);
        }
        mDelegate.onPageFinished(view, url);
    }

    /**
     * Only this API 23 form is overridden, so where the WebView calls the older four-argument
     * onReceivedError no error view shows; AgentWeb handles both forms.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            mMainFrameError = true;
            mAgentWeb.showErrorView(true);
        }
        mDelegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        mDelegate.onReceivedSslError(view, handler, error);
    }
}
