/*
 * Gives the current wall-clock time as decimal millisecond text.
 */
package util;

public final class TimestampUtil {
    /** Milliseconds since the epoch, as text. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
