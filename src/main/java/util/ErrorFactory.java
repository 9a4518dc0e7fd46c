/*
 * Builds the error JSON text every callback hands to onFailure. quote escapes msg, so create(7,
 * "a\"b") gives {"code":7,"msg":"a\"b"}.
 */
package util;

import org.json.JSONObject;

public final class ErrorFactory {
    /** The error as JSON text, e.g. {"code":50001,"msg":"..."}. */
    public static String create(int code, String msg) {
        return "{\"code\":" + code + ",\"msg\":" + JSONObject.quote(msg) + "}";
    }
}
