/*
 * Returns the OCR SDK's secret id and secret key as constant strings.
 */
package com.obralin.youcaichuguo

/**
 * The OCR SDK's keys. These are placeholders, like the app's other keys in its resources; the
 * real keys are put in for a release build.
 */
object OcrKeys {
    fun secretId(): String = "<OCR_SECRET_ID>"

    fun secretKey(): String = "<OCR_SECRET_KEY>"
}
