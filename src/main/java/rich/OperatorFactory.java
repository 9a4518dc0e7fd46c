/*
 * Returns a fresh HttpQueue on every call, just as HttpClient.post makes its own.
 */
package rich;

import android.content.Context;

import net.HttpQueue;

public final class OperatorFactory {
    /** A request queue; its workers are shared, so the context is not needed. */
    public static HttpQueue createQueue(Context context) {
        return new HttpQueue();
    }
}
