// Stand-in for the Flutter embedding: a named method channel on an engine's messenger.
// Dart's side is played by the host (see BinaryMessenger).
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    /** Calls a Dart method; no answer comes back. */
    public void invokeMethod(String method, Object arguments) {
        // The messenger is bypassed for the static hook, unlike Flutter, which sends the encoded
        // call through it.
        BinaryMessenger.DartListener listener = BinaryMessenger.dart;
        if (listener != null) {
            listener.onInvoke(name, method, arguments);
        }
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The one answer to a call from Dart. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
