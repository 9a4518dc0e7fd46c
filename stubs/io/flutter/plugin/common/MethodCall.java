// Stand-in for the Flutter embedding: a call from Dart, its method name and decoded arguments.
// Dart's side is played by the host.
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a Map or a JSONObject; null when there are none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            JSONObject json = (JSONObject) arguments;
            // JSONObject.NULL gives null here, unlike Flutter's MethodCall, which returns
            // JSONObject.NULL itself.
            return json.isNull(key) ? null : (T) json.opt(key);
        }
        throw new ClassCastException("arguments are neither a Map nor a JSONObject");
    }
}
