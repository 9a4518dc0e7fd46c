package com.obralin.youcaichuguo

import android.content.Context

/** Screen size helpers for the login pages. */
object ScreenUtil {
    /** px converted to dp on this screen. */
    fun pxToDp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    /** The screen width in px. */
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
