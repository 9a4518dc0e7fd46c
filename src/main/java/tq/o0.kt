package tq

import android.content.Context

/** Screen size helpers for the login pages. */
object o0 {
    /** px converted to dp on this screen. */
    fun d(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /** The screen width in px. */
    fun g(context: Context): Int = context.resources.displayMetrics.widthPixels
}
