// Stand-in for the Flutter embedding: the engine's messenger between Dart and the platform.
// Dart's side is played by the host: it calls send(...) to invoke a platform method, and sets
// the static hook `dart` to receive the platform's invokeMethod calls.
package io.flutter.plugin.common;

import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    /** Receives what the platform sends to Dart through MethodChannel.invokeMethod. */
    public interface DartListener {
        void onInvoke(String channel, String method, Object arguments);
    }

    /** The Dart side, set by the host; null drops the platform's calls. */
    public static DartListener dart;

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Delivers a call from Dart to the channel's handler; without one it is not implemented. An
     * exception the handler throws is answered as an error reply, and the app goes on. As in the
     * engine, a call takes one reply, sent on the main thread.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result host) {
        MethodChannel.Result result = new Reply(host);
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            try {
                handler.onMethodCall(call, result);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                // The error reply carries no stack trace in this stub, unlike Flutter's method
                // channel, which adds the exception's stack trace to the error it sends back.
                result.error("error", e.getMessage(), null);
            }
        }
    }

    /** The engine's reply to one call: a second reply, or one off the main thread, throws. */
    private static final class Reply implements MethodChannel.Result {
        private final MethodChannel.Result host;
        private boolean submitted;

        Reply(MethodChannel.Result host) {
            this.host = host;
        }

        private void submit() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("Methods marked with @UiThread must be executed on the main thread. Current thread: "
                        + Thread.currentThread().getName());
            }
            if (submitted) {
                throw new IllegalStateException("Reply already submitted");
            }
            submitted = true;
        }

        @Override
        public void success(Object result) {
            submit();
            host.success(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            submit();
            host.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            submit();
            host.notImplemented();
        }
    }
}
