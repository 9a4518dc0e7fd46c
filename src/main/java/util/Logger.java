/*
 * Writes error-level lines to android.util.Log, under the caller's tag or the fixed RichAuth tag.
 */
package util;

import android.util.Log;

public final class Logger {
    private static final String TAG = "RichAuth";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
