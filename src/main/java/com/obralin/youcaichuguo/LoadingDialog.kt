/*
 * A bare spinner dialog that the caller must dismiss itself, since back and outside taps cannot
 * close it.
 */
package com.obralin.youcaichuguo

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.ProgressBar

/** The loading dialog shown while the login token is fetched: a spinner that cannot be cancelled. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
        setContentView(ProgressBar(context))
        // The transparent window background leaves only the spinner visible, without the dialog
        // frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
