// Stand-in for AgentWeb 4.x com.just.agentweb.PreAgentWeb, which no registry here serves. Written
// from the app's callers.
package com.just.agentweb;

/** A configured AgentWeb: ready() puts it on screen, go(url) loads a page. */
public class PreAgentWeb {

    private final AgentWeb mAgentWeb;
    private boolean mReady;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        if (!mReady) {
            mAgentWeb.ready();
            mReady = true;
        }
        return this;
    }

    public AgentWeb go(String url) {
        ready();
        if (url != null && !url.isEmpty()) {
            mAgentWeb.getWebCreator().getWebView().loadUrl(url);
        }
        return mAgentWeb;
    }
}
