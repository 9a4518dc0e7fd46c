/*
 * appContext stays null until init runs; init keeps the application context, not the one passed
 * in.
 */
package util;

import android.content.Context;

public final class SdkHelper {
    public static Context appContext;

    /** Keeps the application context for the SDK. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
