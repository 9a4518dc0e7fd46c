/*
 * An interactive harness rather than a check: run() launches MainActivity through the Dart helper
 * and keeps going until three seconds after standard input ends. A daemon thread copies input
 * lines into a queue, so the test thread never blocks on input and calls dart.idle() between
 * lines. Each line either sends a method with its reply printed, or taps a view. Before launch the
 * harness writes a small JPEG as the OCR photo and adds a geocoder place; it also keeps a location
 * fix that it simulates after each startLocation. main runs the class through JUnitCore and exits
 * with 1 on any failure.
 */
package com.obralin.youcaichuguo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.tencent.ocr.sdk.common.OcrSDKKit
import mediastore.MediaStoreProvider
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * The start: MainActivity under Robolectric, with the Dart side played from standard input.
 * Each line is a method name with optional JSON arguments, or `tap NAME`; replies and calls to Dart are printed.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        Dart.setUpDevice()
        val app = RuntimeEnvironment.getApplication()
        // Registers MediaStoreProvider under the authority media, so content resolver calls for
        // that authority reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // The camera's photo for the OCR jobs, and the place the location jobs find the device at.
        File(app.filesDir, OcrSDKKit.PHOTO_FILE).outputStream().use {
            // An 8x8 bitmap compressed to JPEG at quality 90 gives the OCR methods a real image
            // file to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        DeviceGeocoder.places += Address(Locale.CHINA).apply {
            countryName = "中国"; adminArea = "北京市"; locality = "北京市"; latitude = 39.9042; longitude = 116.4074
        }
        // Same coordinates as the geocoder place above.
        val location = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 39.9042; longitude = 116.4074 }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val dart = Dart(launch) { method, arguments -> println("dart <- $method ${arguments ?: ""}") }
        val lines = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            System.`in`.bufferedReader().forEachLine { lines.put(it) }
            // The end marker is put only after the last line has been queued, so every typed line
            // is handled before the shutdown countdown starts.
            lines.put(END)
        }
        println("ready: type a method name with optional JSON arguments")
        // Stays at Long.MAX_VALUE until END arrives; after that, three more seconds of idling let
        // late replies print before run returns.
        var endAt = Long.MAX_VALUE
        while (System.currentTimeMillis() < endAt) {
            // poll rather than take keeps dart.idle() running while nothing is typed; null means
            // no line came within 20 ms.
            val line = lines.poll(20, TimeUnit.MILLISECONDS)
            if (line === END) endAt = System.currentTimeMillis() + 3000
            else if (line?.startsWith("tap ") == true) tap(dart.activity, line.substring(4).trim())
            else if (!line.isNullOrBlank()) {
                val method = line.trim().substringBefore(' ')
                // Everything after the first space is read as one JSON value and converted with
                // Dart.plain, and a bare method name sends null. For example, a line reading
                // startLocation {"a":1} sends startLocation with the parsed object.
                val arguments = line.trim().substringAfter(' ', "").takeIf { it.isNotBlank() }?.let { Dart.plain(JSONTokener(it).nextValue()) }
                dart.send(method, arguments) { println("$method -> $it") }
                if (method == "startLocation") shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
            }
            dart.idle()
        }
    }

    /** `tap NAME`: clicks the view whose id name or tag is NAME in the window on top (a showing dialog, else the activity). */
    private fun tap(activity: Activity, name: String) {
        // A dialog counts only while it is still showing, and the last one shown wins over the
        // activity's window.
        val top = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView ?: activity.window.decorView
        // getIdentifier answers 0 for an unknown name, and the lookup then falls back to the view
        // tag, so tap login_button finds the carrier page's button by its tag.
        val id = top.resources.getIdentifier(name, "id", activity.packageName)
        val view = (if (id != 0) top.findViewById<View?>(id) else null) ?: top.findViewWithTag<View?>(name)
        println(if (view == null) "tap $name: nothing matched" else "tap $name: pressed ${view.javaClass.simpleName}")
        view?.performClick()
    }

    companion object {
        /**
         * Compared by identity: lines from the reader are new strings, so only the reader thread's
         * own put of this constant ends the loop.
         */
        private const val END = "\u0000"

        @JvmStatic
        fun main(args: Array<String>) {
            // Lets the harness run as a plain program; the stack trace of each failure is printed
            // before exiting.
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
