// Stand-in for the Flutter embedding's MethodCall (the Flutter engine is not served here): a named
// call with its arguments.
package io.flutter.plugin.common;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
