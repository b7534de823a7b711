// Stand-in for AgentWeb 4.x com.just.agentweb.JsInterfaceHolder, which no registry here serves.
// Written from the app's callers.
package com.just.agentweb;

/** Adds Java objects to the page's JavaScript under a name. */
public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
