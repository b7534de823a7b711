// Stand-in for RxErrorHandler 2.x me.jessyan.rxerrorhandler.core.RxErrorHandler, which no
// registry here serves. Written from the app's callers.
package me.jessyan.rxerrorhandler.core;

import android.content.Context;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;

/**
 * Hands the errors of the requests subscribed with an ErrorHandleSubscriber to one listener.
 */
public class RxErrorHandler {

    private final Context context;
    private final ResponseErrorListener listener;

    private RxErrorHandler(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void handleError(Throwable t) {
        if (listener != null) {
            listener.handleResponseError(context, t);
        }
    }

    public static final class Builder {
        private Context context;
        private ResponseErrorListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.listener = listener;
            return this;
        }

        public RxErrorHandler build() {
            return new RxErrorHandler(this);
        }
    }
}
