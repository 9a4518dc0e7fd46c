/*
 * Robolectric tests of the share and is-installed methods for three target packages, driven
 * through the Dart helper on the device that Dart.setUpDevice prepares. Each share call is
 * expected to answer true and to start an activity for its package. The test pulls that intent
 * from the application's started-activity queue and checks its action, type and extras.
 * Uninstalling the package through the shadow package manager turns the answer to false, and then
 * nothing is started. The fixtures are one image, two images, and a video with a cover, all with
 * title T and content C.
 */
package com.obralin.youcaichuguo

import android.content.Intent
import app.auth.RichAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private lateinit var dart: Dart
    private val app get() = RuntimeEnvironment.getApplication()
    private val image = mapOf("title" to "T", "content" to "C", "images" to arrayListOf("/a.jpg"))
    private val images = mapOf("title" to "T", "content" to "C", "images" to arrayListOf("/a.jpg", "/b.jpg"))
    private val video = mapOf("title" to "T", "content" to "C", "videoUrl" to "/v.mp4", "coverUrl" to "/c.jpg")

    @Before
    fun setUp() {
        // Reset before each test so that no RichAuthManager instance carries over from an earlier
        // test.
        RichAuthManager.instance = null
        Dart.setUpDevice()
        dart = Dart()
        dart.call("tx_login_register")
    }

    @After
    fun tearDown() = server.SdkServer.stop()

    /**
     * Removes each package from the shadow package manager, so later installed checks and shares
     * see it as absent.
     */
    private fun uninstall(vararg names: String) = names.forEach { shadowOf(app.packageManager).removePackage(it) }

    /** The next activity started for [pkg], or null; activities for other packages are skipped. */
    private fun sent(pkg: String): Intent? {
        while (true) {
            // nextStartedActivity consumes the queue, so an intent for another package is dropped
            // for good, and null means nothing is left.
            val intent = shadowOf(app).nextStartedActivity ?: return null
            if (intent.`package` == pkg) return intent
        }
    }

    private fun assertSent(pkg: String, action: String, type: String, media: List<String>) {
        // The !! fails the test with a NullPointerException when no activity was started for pkg.
        val intent = sent(pkg)!!
        assertEquals(action, intent.action)
        assertEquals(type, intent.type)
        assertEquals(media, intent.getStringArrayListExtra("media_paths"))
    }

    @Test
    fun installedChecks() {
        assertEquals(true, dart.call("isXhsInstalled"))
        assertEquals(true, dart.call("isDouyinInstalled"))
        // After every SHARE_APPS package is removed, both checks answer false while
        // isKuaishouInstalled still answers true, so that package is not in SHARE_APPS.
        uninstall(*Dart.SHARE_APPS.toTypedArray())
        assertEquals(false, dart.call("isXhsInstalled"))
        assertEquals(false, dart.call("isDouyinInstalled"))
        assertEquals(true, dart.call("isKuaishouInstalled"))
    }

    @Test
    fun xhsShares() {
        assertEquals(true, dart.call("shareXHSImage", images))
        assertSent("com.xingin.xhs", Intent.ACTION_SEND_MULTIPLE, "image/*", listOf("/a.jpg", "/b.jpg"))
        assertEquals(true, dart.call("shareXHSVideo", video))
        // The video share carries only the video path in media_paths, the cover in cover_path and
        // the title in EXTRA_TITLE; its action and type are not checked here.
        val intent = sent("com.xingin.xhs")!!
        assertEquals(listOf("/v.mp4"), intent.getStringArrayListExtra("media_paths"))
        assertEquals("/c.jpg", intent.getStringExtra("cover_path"))
        assertEquals("T", intent.getStringExtra(Intent.EXTRA_TITLE))
        uninstall("com.xingin.xhs")
        assertEquals(false, dart.call("shareXHSImage", image))
        // sent drains the queue, so null here shows that the false answer started nothing for this
        // package.
        assertNull(sent("com.xingin.xhs"))
    }

    @Test
    fun kwaiShares() {
        assertEquals(true, dart.call("shareKWaiImage", image))
        assertSent("com.smile.gifmaker", Intent.ACTION_SEND, "image/*", listOf("/a.jpg"))
        assertEquals(true, dart.call("shareKWaiImage", images))
        assertSent("com.smile.gifmaker", Intent.ACTION_SEND_MULTIPLE, "image/*", listOf("/a.jpg", "/b.jpg"))
        assertEquals(true, dart.call("shareKWaiVideo", video))
        assertSent("com.smile.gifmaker", Intent.ACTION_SEND, "video/*", listOf("/v.mp4"))
        // The image fixture with an empty images list: the method is expected to send no reply
        // within 200 ms and to start nothing.
        val empty = image + ("images" to arrayListOf<String>())
        assertEquals(Dart.NO_REPLY, dart.call("shareKWaiImage", empty, waitMs = 200))
        assertNull(sent("com.smile.gifmaker"))
        uninstall("com.smile.gifmaker")
        // After uninstalling, the video share answers false instead of starting an intent.
        assertEquals(false, dart.call("shareKWaiVideo", video))
        assertNull(sent("com.smile.gifmaker"))
    }

    @Test
    fun douYinShares() {
        assertEquals(true, dart.call("shareDouYinImage", images))
        val intent = sent("com.ss.android.ugc.aweme")!!
        assertEquals(listOf("/a.jpg", "/b.jpg"), intent.getStringArrayListExtra("media_paths"))
        // caller_local_entry must name this app's DouYinEntryActivity class, and EXTRA_TEXT
        // carries the content C, not the title.
        assertEquals("com.obralin.youcaichuguo.douyinapi.DouYinEntryActivity", intent.getStringExtra("caller_local_entry"))
        assertEquals("C", intent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(true, dart.call("shareDouYinVideo", video))
        assertSent("com.ss.android.ugc.aweme", Intent.ACTION_SEND, "video/*", listOf("/v.mp4"))
        uninstall("com.ss.android.ugc.aweme")
        // Once the package is gone, both the image and the video share answer false, and neither
        // starts an activity.
        assertEquals(false, dart.call("shareDouYinImage", image))
        assertEquals(false, dart.call("shareDouYinVideo", video))
        assertNull(sent("com.ss.android.ugc.aweme"))
    }
}
