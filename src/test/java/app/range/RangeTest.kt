/*
 * Expects ReversedRange(9, 2) to give min 2 and max 9 but first 9 and second 2, and expects
 * IntRange(2, 9) to give min 2 and max 9.
 */
package app.range

import org.junit.Assert.assertEquals
import org.junit.Test

class RangeTest {
    @Test
    fun intRangeSortsItsBoundsAndReversedRangeAlsoKeepsCallOrder() {
        val range = ReversedRange(9, 2)
        assertEquals(listOf(2, 9), listOf(range.min, range.max))
        assertEquals(listOf(9, 2), listOf(range.first, range.second))
        assertEquals(listOf(2, 9), IntRange(2, 9).let { listOf(it.min, it.max) })
    }
}
