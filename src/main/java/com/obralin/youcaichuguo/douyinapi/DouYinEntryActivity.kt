/*
 * Receives a share SDK's result intent, logs its extras and finishes at once, so it never shows a
 * screen.
 */
package com.obralin.youcaichuguo.douyinapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

/**
 * The entry activity a DouYin share names as callerLocalEntry: DouYin opens it with the share's
 * answer. It logs the answer and closes.
 */
class DouYinEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("DouYinEntryActivity", "share answer: " + intent?.extras)
        finish()
    }
}
