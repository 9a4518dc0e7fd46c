/*
 * Stores the auth start time as auth_start_time in the private rich_auth preferences; apply writes
 * in the background and returns at once.
 */
package util;

import android.app.Activity;
import android.content.Context;

public final class TimeUtil {
    /** Keeps when the auth page was asked for, in the SDK's preferences. */
    public static void recordStartTime(Activity activity, long timeMs) {
        activity.getSharedPreferences("rich_auth", Context.MODE_PRIVATE)
                .edit().putLong("auth_start_time", timeMs).apply();
    }
}
