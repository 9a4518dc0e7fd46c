/*
 * Reusable confirm/cancel dialog on the dialog_tip layout. The views are found once in init, and
 * the fluent setters change their text, colour and listener. Each button reports to the listener
 * before closing.
 */
package com.obralin.youcaichuguo

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.TextView

/**
 * A title, a message and two buttons. Each button calls the listener, then dismisses.
 */
class TipDialog(context: Context) : Dialog(context) {

    interface OnDialogClickListener {
        fun onConfirm()
        fun onCancel()
    }

    private var listener: OnDialogClickListener? = null
    private val titleView: TextView
    private val messageView: TextView
    private val cancelView: TextView
    private val confirmView: TextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Content is set before the lookups; before that, findViewById returns null and the
        // non-null fields would fail.
        setContentView(R.layout.dialog_tip)
        titleView = findViewById(R.id.tv_title)
        messageView = findViewById(R.id.tv_message)
        cancelView = findViewById(R.id.tv_cancel)
        confirmView = findViewById(R.id.tv_confirm)
        cancelView.setOnClickListener {
            // With no listener set, the buttons just dismiss.
            listener?.onCancel()
            dismiss()
        }
        confirmView.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }
    }

    /**
     * Every setter returns this dialog, so calls chain before show(). The listener can be set or
     * replaced at any time before a tap.
     */
    fun setOnDialogClickListener(listener: OnDialogClickListener): TipDialog = apply { this.listener = listener }

    fun setTitleText(title: String): TipDialog = apply { titleView.text = title }

    fun setMessageText(message: String): TipDialog = apply { messageView.text = message }

    fun setConfirmText(label: String): TipDialog = apply { confirmView.text = label }

    fun setCancelText(label: String): TipDialog = apply { cancelView.text = label }

    fun setConfirmTextColor(color: Int): TipDialog = apply { confirmView.setTextColor(color) }

    fun setCancelTextColor(color: Int): TipDialog = apply { cancelView.setTextColor(color) }
}
