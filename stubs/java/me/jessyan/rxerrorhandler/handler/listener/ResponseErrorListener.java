// Stand-in for RxErrorHandler 2.x me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener,
// which no registry here serves. Written from the app's callers.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

/** Told of every error that reaches an ErrorHandleSubscriber. */
public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
