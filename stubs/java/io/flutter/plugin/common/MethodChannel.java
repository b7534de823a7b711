// Stand-in for the Flutter embedding's MethodChannel (the Flutter engine is not served here). No
// Dart side runs: calls sent to Dart are kept in sent, and calls coming from Dart are played by
// handling them on this side.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.List;

public class MethodChannel {
    private MethodCallHandler handler;
    /**
     * Calls sent to Dart with invokeMethod, oldest first.
     */
    public final List<MethodCall> sent = new ArrayList<>();

    /**
     * @param name the name Dart would address the channel by
     */
    public MethodChannel(String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    /**
     * Flutter's MethodChannel sends the call to Dart over its messenger; this stub sends nothing
     * and only appends the call to sent.
     */
    public void invokeMethod(String method, Object arguments) {
        sent.add(new MethodCall(method, arguments));
    }

    /**
     * A call from Dart: the handler set on this channel answers it, or result hears notImplemented.
     */
    public void handleCall(MethodCall call, Result result) {
        if (handler != null) {
            handler.onMethodCall(call, result);
        } else {
            result.notImplemented();
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
