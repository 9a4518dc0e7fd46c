/*
 * Shows a fixed feature-not-available notice in the shared dialog_tip layout, using only its
 * confirm button.
 */
package com.obralin.youcaichuguo

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

/**
 * A message with one OK button that dismisses it.
 */
class CustomDialog(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tip)
    }

    fun showDialog() {
        findViewById<TextView>(R.id.tv_title).text = "提示"
        findViewById<TextView>(R.id.tv_message).text = "该功能暂未开放，敬请期待"
        // GONE rather than INVISIBLE, so the unused cancel button takes no space.
        findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        val okView = findViewById<TextView>(R.id.tv_confirm)
        okView.text = "确定"
        // There is no listener, so OK only dismisses.
        okView.setOnClickListener { dismiss() }
        show()
    }
}
