// Stand-in for AgentWeb 4.x com.just.agentweb.JsAccessEntrace, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

/** Calls a JavaScript function of the page with string arguments. */
public interface JsAccessEntrace {
    /**
     * Only this form here; AgentWeb's interface also has callJs and forms taking a ValueCallback.
     */
    void quickCallJs(String method, String... params);
}
