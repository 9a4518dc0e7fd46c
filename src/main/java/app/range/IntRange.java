/*
 * Stores two ints as max and min in either order given, so (7, 3) gives max 7 and min 3.
 */
package app.range;

public class IntRange {
    public final int max;
    public final int min;

    public IntRange(int x, int y) {
        this.max = Math.max(x, y);
        this.min = Math.min(x, y);
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }
}
