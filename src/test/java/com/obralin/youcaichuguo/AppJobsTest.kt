/*
 * Drives MainActivity's channel methods through the Dart helper under Robolectric and checks their
 * effects on shadowed services. It covers launch intent reporting and first-run SDK setup, the
 * location check and updates, the badge notification, downloads and content-uri deletes, the
 * market link and cache size, and the dialogs. launch replaces dart each time, so send, confirm
 * and dart.call act on the newest activity and dialog.
 */
package com.obralin.youcaichuguo

import android.Manifest.permission.*
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import app.auth.RichAuthManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val location = shadowOf(app.getSystemService(LocationManager::class.java))
    private lateinit var dart: Dart

    @Before fun setUp() {
        // Cleared before the device is prepared so that no RichAuthManager from an earlier test
        // carries over.
        RichAuthManager.instance = null
        Dart.setUpDevice()
    }

    @After fun tearDown() = server.SdkServer.stop()

    private fun launch(intent: Intent? = null) = Dart(intent).also { dart = it }.activity

    /**
     * Idles once so work posted to the main looper runs; the reply is not awaited.
     */
    private fun send(method: String, args: Any? = null) = dart.send(method, args).also { dart.idle() }

    /**
     * Taps tv_confirm on the dialog shown last, so it must follow the step that opens that dialog.
     */
    private fun confirm() = getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()

    @Test fun launchTellsTheActionAndSetsSdksUpFirstTime() {
        for (action in listOf("VIEW", "SEND", "MAIN")) {
            val activity = launch(Intent("android.intent.action.$action"))
            // Each launch builds a new Dart whose invoked list starts empty, so the list holds
            // just this launch's report; for example, SEND gives ACTION_SEND.
            assertEquals(listOf("IntentACTION" to "ACTION_$action"), dart.invoked)
            assertFalse(activity.xhsRegistered || activity.initSuccess)
        }
        assertEquals("main", dart.activity.getDartEntrypoint().dartEntrypointFunctionName)
        // commit writes before returning, so the launch below reads firstInstall as 1.
        app.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.firstInstall", "1").commit()
        val activity = launch()
        val end = System.currentTimeMillis() + 3000
        // Setup may finish after launch returns, so the looper is idled until initSuccess is set
        // or three seconds pass.
        while (!activity.initSuccess && System.currentTimeMillis() < end) dart.idle()
        assertTrue(activity.xhsRegistered && activity.initSuccess)
    }

    @Test fun checkLocationServiceElseOffersSettings() {
        launch()
        assertEquals(true, dart.call("checkLocationService"))
        for (provider in listOf("network", "gps")) location.setProviderEnabled(provider, false)
        assertEquals(false, dart.call("checkLocationService"))
        // The false check also showed a dialog; confirming it opens the location source settings.
        confirm()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    @Test fun startLocationAnswersTheNearestPlaceAndStopEndsIt() {
        launch()
        // places is static and shared across tests, so it is emptied first.
        DeviceGeocoder.places.clear()
        fun place(province: String, city: String, lat: Double, lng: Double) = Address(Locale.CHINA).apply {
            countryName = "中国"; adminArea = province; locality = city; latitude = lat; longitude = lng
        }
        DeviceGeocoder.places += listOf(place("北京市", "北京市", 39.9, 116.4), place("广东省", "深圳市", 22.54, 114.06))
        fun locate(lat: Double, lng: Double): Any? {
            var answer: Any? = Dart.NO_REPLY
            // send with its own reply is used so the location can be simulated after the request
            // is registered and before waiting.
            dart.send("startLocation") { answer = it }
            location.simulateLocation(Location("network").apply { latitude = lat; longitude = lng })
            val end = System.currentTimeMillis() + 3000
            while (answer === Dart.NO_REPLY && System.currentTimeMillis() < end) dart.idle()
            return answer
        }
        // (22.5, 114.0) lies under ten kilometres from the second place and about two thousand
        // from the first. The second place's names therefore come back, with the reported
        // location's own coordinates.
        assertEquals(mapOf("latitude" to 22.5, "longitude" to 114.0, "countryName" to "中国", "province" to "广东省", "city" to "深圳市"),
            locate(22.5, 114.0))
        DeviceGeocoder.places.clear() // no place found: the fix is answered alone
        assertEquals(mapOf("latitude" to 39.9, "longitude" to 116.4), locate(39.9, 116.4))
        send("startLocation")
        // Sent without waiting; the empty-listener check below relies on stop having removed this
        // listener.
        send("stopLocation")
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        send("startLocation")
        assertTrue(location.locationUpdateListeners.isEmpty())
    }

    @Test fun badgeReplacesTheLastAndZeroPostsNone() {
        launch()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        for (num in listOf(0, 3, 5)) {
            send("setXiaoMiBadgeNum", mapOf("num" to num))
            // num / 3 is the expected count: 0 gives 0, 3 gives 1, and 5 gives 1 because the new
            // badge replaces the last one.
            assertEquals(num / 3, notifications.size())
        }
        assertEquals(5, notifications.getNotification(1001).number)
    }

    @Test fun filesGoToDownloadsAndAreDeletedByUri() {
        launch()
        val file = File(app.filesDir, "clip.mp4").apply { writeText("x") }
        send("refreshRecentlyDir", mapOf("filePath" to file.path, "url" to "https://a.example/clip.mp4"))
        val download = shadowOf(app.getSystemService(DownloadManager::class.java)).getCompletedDownload(0)
        assertEquals(listOf("video/mp4", file.path), listOf(download.mimeType, download.path))
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider::class.java, "media")
        // The row's _data holds the file's path; deleting by its uri must remove the file itself.
        val uri = app.contentResolver.insert(Uri.parse("content://media/external/files"), ContentValues().apply { put("_data", file.path) })
        val args = mapOf("uri" to "$uri")
        assertEquals(true, dart.call("deleteFileFromContentUri", args))
        assertFalse(file.exists())
        file.writeText("x")
        // The same uri a second time answers false, although a file exists at the path again.
        assertEquals(false, dart.call("deleteFileFromContentUri", args))
    }

    @Test fun marketAndCacheData() {
        launch()
        send("jumpToAppMarket")
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
        File(app.cacheDir, "a/b").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(1536))
        // 1536 bytes in a nested directory count in full, and 1536 / 1024 = 1.5 gives 1.5KB.
        assertEquals(mapOf("cacheSize" to 1536L, "cacheSizeText" to "1.5KB"), dart.call("getAppCacheData"))
    }

    @Test fun agreementAndCustomDialogs() {
        val activity = launch()
        activity.operatorType = 2
        activity.showAgreementDialog(null, null)
        val agreement = getLatestDialog()
        // With operatorType 2, the agreement message must contain the carrier text checked here.
        assertTrue("联通" in agreement.findViewById<TextView>(R.id.tv_message).text)
        confirm()
        assertTrue(activity.agreementChecked && !agreement.isShowing)
        activity.showCustomDialog()
        // showCustomDialog opens a new dialog rather than reusing the agreement one.
        assertTrue(getLatestDialog().let { it !== agreement && it.isShowing })
    }
}
