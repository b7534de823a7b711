// Stand-in for AgentWeb 4.x com.just.agentweb.IWebLayout, which no registry here serves. Written
// from the app's callers.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** Supplies the view AgentWeb puts in its parent and the WebView inside it. */
public interface IWebLayout {

    ViewGroup getLayout();

    WebView getWebView();
}
