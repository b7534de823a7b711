// Stand-in for AgentWeb 4.x com.just.agentweb.AbsAgentWebSettings, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings that turn on what pages commonly need (JavaScript, DOM storage); subclasses add theirs
 * after super.toSetting and get the AgentWeb through bindAgentWebSupport, before toSetting.
 */
public abstract class AbsAgentWebSettings implements IAgentWebSettings<WebSettings> {

    private WebSettings mWebSettings;

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // Sets only these three; AgentWeb's own class also sets caching, zoom, file access and
        // more.
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}
