// Stand-in for AgentWeb 4.x com.just.agentweb.WebCreator, which no registry here serves. Written
// from the app's callers.
package com.just.agentweb;

import android.webkit.WebView;

/** Gives access to the WebView AgentWeb made ready. */
public interface WebCreator {
    WebView getWebView();
}
