/*
 * Lets tests talk to MainActivity over its method channel. Building a Dart installs a static
 * listener that records and forwards each call native code makes to Dart, then launches the
 * activity. send maps a reply to a value or a DartError, and call also pumps the main looper until
 * a reply arrives or the wait runs out. Tests run setUpDevice before building a Dart; it prepares
 * permissions, telephony, location, packages, the calendar provider and the SDK server.
 */
package com.obralin.youcaichuguo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.location.LocationManager
import android.os.Looper
import android.telephony.TelephonyManager
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An error reply on the channel. */
data class DartError(val code: String?, val message: String?)

/**
 * Plays the Dart side for the start and the tests: launches MainActivity, sends method calls on the
 * channel, and records every call the native code makes to Dart.
 */
class Dart(intent: Intent? = null, val onInvoke: (String, Any?) -> Unit = { _, _ -> }) {
    // The listener is static, so once a newer Dart is built this list stops growing.
    val invoked = mutableListOf<Pair<String, Any?>>()
    val activity: MainActivity

    init {
        // Installed before the activity is built so calls made during launch are recorded.
        BinaryMessenger.dart = BinaryMessenger.DartListener { _, method, arguments ->
            invoked += method to arguments
            onInvoke(method, arguments)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** Sends a call; [reply] gets the success value or a [DartError] when the native side answers. */
    fun send(method: String, arguments: Any? = null, reply: (Any?) -> Unit = {}) {
        activity.flutterEngine.dartExecutor.binaryMessenger.send(CHANNEL, MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) = reply(result)
                override fun error(code: String, message: String?, details: Any?) = reply(DartError(code, message))
                // An unknown method becomes a DartError with code notImplemented and the method
                // name as its message.
                override fun notImplemented() = reply(DartError("notImplemented", method))
            })
    }

    /** Sends a call and runs the main looper until it is answered; [NO_REPLY] when it is not within [waitMs]. */
    fun call(method: String, arguments: Any? = null, waitMs: Long = 3000): Any? {
        // NO_REPLY is compared by identity, so a null or false answer still ends the wait.
        var answer: Any? = NO_REPLY
        send(method, arguments) { answer = it }
        val end = System.currentTimeMillis() + waitMs
        // With waitMs 3000 and at least 10 ms per idle, this loops at most about three hundred
        // times.
        while (answer === NO_REPLY && System.currentTimeMillis() < end) idle()
        return answer
    }

    fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        // The sleep gives other threads, such as the geocoder's reply thread, time to post to the
        // main looper.
        Thread.sleep(10)
    }

    companion object {
        const val CHANNEL = "plugin_obralin_youcaichuguo"
        val NO_REPLY = Any()
        const val MOBILE = "13800138000"
        val SHARE_APPS = listOf("com.xingin.xhs", "com.smile.gifmaker", "com.ss.android.ugc.aweme")

        /** Gives the device what the jobs read and starts the stand-ins they need. */
        fun setUpDevice() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA)
            val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))
            // OperatorClient.getNetworkInfo maps 46000 to operator type 1.
            telephony.setSimOperator("46000")
            telephony.setLine1Number(MOBILE)
            telephony.setDataEnabled(true)
            shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            for (name in SHARE_APPS) shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
            Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider::class.java, "com.android.calendar")
            server.SdkServer.start()
        }

        /** JSON as the StandardMessageCodec hands it over: maps, lists and plain values. */
        fun plain(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWithTo(HashMap()) { plain(value.get(it)) }
            is JSONArray -> (0 until value.length()).mapTo(ArrayList()) { plain(value.get(it)) }
            // JSONObject.NULL becomes null, so {"a":[1,null]} turns into a map from a to the list
            // [1, null].
            JSONObject.NULL -> null
            else -> value
        }
    }
}
