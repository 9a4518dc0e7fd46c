/*
 * Checks the one-key login flow over the channel. It covers registration and pre-login against
 * SdkServer as the shadow SIM and data state change, the auth page opened by tx_login and driven
 * by tag and id, the page's answers, and number checks by preLogin. page reads the open auth
 * dialog from the OperatorClient singleton, so the helpers act on whichever page is showing.
 */
package com.obralin.youcaichuguo

import android.app.Dialog
import android.telephony.TelephonyManager
import android.view.View
import app.auth.RichAuthManager
import callback.TokenCallback
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rich.OperatorClient
import server.SdkServer

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var dart: Dart
    private val telephony get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java))
    private val manager get() = RichAuthManager.getInstance()

    @Before fun setUp() {
        Dart.setUpDevice()
        RichAuthManager.instance = null
        dart = Dart()
    }

    @After fun tearDown() {
        manager.clearListeners()
        SdkServer.stop()
    }

    /**
     * Null when no page was set or the page is no longer showing.
     */
    private fun page(): Dialog? = OperatorClient.getInstance(dart.activity).session?.takeIf { it.isShowing }
    private fun tap(tag: String) = page()!!.window!!.decorView.findViewWithTag<View>(tag)!!.performClick()
    private fun click(id: Int) = page()!!.findViewById<View>(id)!!.performClick()
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 3000
        // A do-while, so it idles once even when done already holds, then keeps idling for up to
        // three seconds.
        do dart.idle() while (!done() && System.currentTimeMillis() < end)
    }
    /** Sends a call without waiting; the returned function reads its answer. */
    private fun open(method: String): () -> Any? {
        var answer: Any? = Dart.NO_REPLY
        dart.send(method) { answer = it }
        // One idle lets the call reach the native side; the returned function gives NO_REPLY until
        // the answer arrives.
        dart.idle()
        return { answer }
    }
    private fun rerun(method: String) {
        manager.lastLoginClickTime = 0
        open(method)
    }
    /** Login click on a checked page: the loading dialog shows and the call gets "token,spToken". */
    private fun loginAnswersToken(answer: () -> Any?): Dialog {
        tap("login_button")
        val loading = dart.activity.loadingDialog!!
        assertTrue(loading.isShowing)
        until { answer() != Dart.NO_REPLY }
        // The answer must split at its first comma, as in ltk_a,sp_b, with no comma in the first
        // part.
        assertTrue(answer().toString(), Regex("ltk_[^,]+,sp_.+").matches(answer() as String))
        return loading
    }

    @Test fun registerPreLogsInAndLogoutOrFailRunsPreLoginAgain() {
        assertEquals(false, dart.call("tx_can_login"))
        assertEquals(true, dart.call("tx_login_register"))
        assertEquals(true, dart.call("tx_can_login"))
        telephony.setSimOperator("")
        rerun("tx_logout")
        // With an empty SIM operator, read as type 0, tx_logout leaves tx_can_login false; with
        // 46000 back, tx_login_fail makes it true again.
        assertEquals(false, dart.call("tx_can_login"))
        telephony.setSimOperator("46000")
        rerun("tx_login_fail")
        assertEquals(true, dart.call("tx_can_login"))
    }

    @Test fun registerAnswersFalseWithServerDownNoSimOrDataOff() {
        val base = System.getProperty("richauth.server")
        SdkServer.stop()
        // Puts back the server property as it was read before stop, so registration targets the
        // same address with nothing answering.
        System.setProperty("richauth.server", base)
        assertEquals(false, dart.call("tx_login_register"))
        SdkServer.start()
        telephony.setSimOperator("")
        assertEquals(false, dart.call("tx_login_register"))
        telephony.setSimOperator("46000")
        telephony.setDataEnabled(false)
        manager.lastLoginClickTime = 0
        dart = Dart()
        // With data off, getNetworkInfo gives networktype 0, and registration answers false on the
        // relaunched activity.
        assertEquals(false, dart.call("tx_login_register"))
        assertEquals(false, dart.call("tx_can_login"))
    }

    @Test fun loginPageClosesCodesGatesSocialButtonsAndAnswersToken() {
        // Before registration, tx_login answers at once with an empty string.
        assertEquals("", dart.call("tx_login"))
        assertEquals(true, dart.call("tx_login_register"))
        var answer = open("tx_login")
        tap("login_button")
        assertEquals("请同意服务条款", ShadowToast.getTextOfLatestToast())
        val social = listOf(R.id.iv_wechat, R.id.iv_qq, R.id.iv_weibo)
        social.forEach { click(it) }
        assertEquals("请同意协议条款", ShadowToast.getTextOfLatestToast())
        // Unticked, the social buttons only show a toast and make no call to Dart.
        assertTrue(dart.invoked.isEmpty())
        tap("privacy_checkbox")
        social.forEach { click(it) }
        // Ticked, each button invokes its method on Dart in button order, while the tx_login call
        // stays unanswered.
        assertEquals(listOf("weChat_login", "qq_login", "weibo_login"), dart.invoked.map { it.first })
        assertEquals(Dart.NO_REPLY, answer())
        click(R.id.nav_close)
        // Closing answers the open call with false and dismisses the page.
        assertEquals(false, answer())
        assertNull(page())
        answer = open("tx_login")
        click(R.id.iv_code)
        click(R.id.iv_code) // the call has its one answer: the second tap sends none
        assertEquals("", answer())
        answer = open("tx_login")
        // Each new page gets its own tap on privacy_checkbox before login.
        tap("privacy_checkbox")
        val loading = loginAnswersToken(answer)
        open("tx_login_success")
        // tx_login_success hides the loading dialog and closes the page.
        assertFalse(loading.isShowing)
        assertNull(page())
    }

    @Test fun oneKeyPageAnswersTokenAndHiddenClosesIt() {
        dart.activity.useProdConfig = false
        assertEquals(true, dart.call("tx_login_register"))
        val answer = open("tx_login")
        // With useProdConfig false, the page includes the cl_code layout.
        assertNotNull(page()!!.findViewById(R.id.cl_code))
        tap("privacy_checkbox")
        val loading = loginAnswersToken(answer)
        open("hidden")
        assertFalse(loading.isShowing)
        assertNull(page())
    }

    @Test fun preLoginVerifiesTheNumberThroughTheServer() {
        val answers = mutableListOf<String>()
        val callback = object : TokenCallback {
            override fun onFailure(msg: String) { answers += JSONObject(msg).getString("code") }
            override fun onSuccess(mobile: String) { answers += mobile }
        }
        // Before registration, preLogin fails with code 50001.
        manager.preLogin(dart.activity, Dart.MOBILE, callback)
        assertEquals(true, dart.call("tx_login_register"))
        listOf(Dart.MOBILE, "13900000000").forEachIndexed { i, mobile ->
            manager.lastPreLoginTime = 0
            manager.preLogin(dart.activity, mobile, callback)
            // Each pass waits for one more answer: two after i = 0, three after i = 1.
            until { answers.size == i + 2 }
        }
        // The line's own number comes back; another number gets 81030, the code
        // VerifySuccessCallback gives when match is false.
        assertEquals(listOf("50001", Dart.MOBILE, "81030"), answers)
    }
}
