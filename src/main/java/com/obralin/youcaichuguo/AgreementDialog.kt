/*
 * Shows the terms agreement prompt in the shared dialog_tip layout, building its message as one
 * spannable string with a clickable span per terms label. showDialog picks the operator label from
 * operatorType, wires each span and both buttons to the listener, then shows the dialog. Each
 * button calls the listener before dismissing.
 */
package com.obralin.youcaichuguo

import android.app.Dialog
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView

/**
 * Asks the user to agree to the operator's terms, the user terms and the privacy terms. The
 * operator's terms are named by operatorType (1, 2, 3 as preLogin sets it) and left out for any
 * other value.
 */
class AgreementDialog(context: Context, private val operatorType: Int) : Dialog(context) {

    interface OnAgreementListener {
        fun onOperatorTermsClick()
        fun onUserTermsClick()
        fun onAgree()
        fun onPrivacyTermsClick()
        fun onCancel()
    }

    init {
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tip)
    }

    fun showDialog(listener: OnAgreementListener) {
        val operatorTerms = when (operatorType) {
            1 -> "《中国移动认证服务条款》"
            2 -> "《中国联通认证服务协议》"
            3 -> "《中国电信天翼账号服务条款》"
            else -> null
        }
        // The prompt is six characters long, so the first label's span starts at offset 6.
        val text = SpannableStringBuilder("请阅读并同意")
        if (operatorTerms != null) {
            appendLink(text, operatorTerms) { listener.onOperatorTermsClick() }
            text.append("、")
        }
        appendLink(text, "《用户使用协议》") { listener.onUserTermsClick() }
        text.append("和")
        appendLink(text, "《隐私协议》") { listener.onPrivacyTermsClick() }

        findViewById<TextView>(R.id.tv_title).text = "服务协议和隐私政策"
        val messageView = findViewById<TextView>(R.id.tv_message)
        messageView.text = text
        // Without LinkMovementMethod the TextView ignores taps on the ClickableSpans, and no terms
        // callback fires.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        val cancelView = findViewById<TextView>(R.id.tv_cancel)
        cancelView.text = "不同意"
        cancelView.setOnClickListener {
            listener.onCancel()
            dismiss()
        }
        val agreeView = findViewById<TextView>(R.id.tv_confirm)
        agreeView.text = "同意"
        agreeView.setOnClickListener {
            listener.onAgree()
            dismiss()
        }
        show()
    }

    private fun appendLink(text: SpannableStringBuilder, label: String, action: () -> Unit) {
        // The offset is taken before appending, so the span covers exactly the label. The span is
        // exclusive at both ends, so separators appended later stay outside the link.
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
