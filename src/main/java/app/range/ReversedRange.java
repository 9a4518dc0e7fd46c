/*
 * Extends IntRange to also keep the arguments as given, so (7, 3) has first 7, second 3 and min 3.
 */
package app.range;

public class ReversedRange extends IntRange {
    public final int first;
    public final int second;

    public ReversedRange(int x, int y) {
        super(x, y);
        this.first = x;
        this.second = y;
    }

    public int getSecond() {
        return this.second;
    }

    public int getFirst() {
        return this.first;
    }
}
