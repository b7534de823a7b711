// Stand-in for AgentWeb 4.x com.just.agentweb.IAgentWebSettings, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** Sets up the WebView's settings when AgentWeb is made ready. */
public interface IAgentWebSettings<T extends WebSettings> {

    IAgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
