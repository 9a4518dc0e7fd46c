/*
 * Robolectric tests of the OCR methods as a Dart caller sees them. Each test starts with a known
 * photo file in the app's files dir, calls the two ID-card side methods through the Dart helper
 * and parses the JSON reply. Setup writes the photo before the Dart helper is built. Teardown
 * releases the OcrSDKKit instance and deletes the photo, so every test starts from the same state.
 */
package com.obralin.youcaichuguo

import android.util.Base64
import com.tencent.ocr.sdk.common.OcrSDKKit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OcrTest {
    private val sides = listOf("id_card_identification_front", "id_card_identification_back")
    /**
     * Arbitrary bytes. The success test expects the reply's imageBase64 to be exactly these bytes
     * in NO_WRAP Base64, with no line breaks.
     */
    private val bytes = byteArrayOf(-1, -40, -1, 1, 2, 3)
    private val photo = File(RuntimeEnvironment.getApplication().filesDir, OcrSDKKit.PHOTO_FILE)
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        photo.writeBytes(bytes)
        dart = Dart()
    }

    @After
    fun tearDown() {
        OcrSDKKit.getInstance().release()
        photo.delete()
    }

    /**
     * The cast fails the test if the method answers anything but a String.
     */
    private fun answer(method: String) = JSONObject(dart.call(method) as String)

    @Test
    fun initThenBothSidesAnswerThePhoto() {
        dart.send("tx_ocr_init")
        for (side in sides) {
            val json = answer(side)
            assertEquals(side, "200", json.getString("code"))
            assertEquals(side, Base64.encodeToString(bytes, Base64.NO_WRAP), json.getString("imageBase64"))
        }
    }

    @Test
    fun notInitAnswersCode0AndCancelAnswersNothing() {
        for (side in sides) {
            val json = answer(side)
            assertEquals(side, "0", json.getString("code"))
            assertTrue(json.getString("message").isNotEmpty())
        }
        dart.send("tx_ocr_init")
        // The photo is removed after init, so both sides are expected to send no reply at all
        // within 100 ms, unlike the code 0 answer given before init.
        photo.delete()
        for (side in sides) assertSame(side, Dart.NO_REPLY, dart.call(side, waitMs = 100))
    }

    @Test
    fun onDestroyReleasesTheSdk() {
        dart.send("tx_ocr_init")
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        // Once the activity is destroyed, a side call answers code 0 again, the same as the
        // not-initialised case above.
        assertEquals("0", answer(sides[0]).getString("code"))
    }
}
