// Stand-in for AgentWeb 4.x com.just.agentweb.WebLifeCycle, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

/** Passes the activity's lifecycle on to the WebView. */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
