/*
 * Robolectric tests of PermissionCheckUtil. One test checks that the storage and camera request
 * answers with the user's choice, which is set through the shadow application's grant state. The
 * other checks that openPermissionSettings picks a screen by Build.BRAND. opened sets the brand by
 * reflection, opens the settings and renders the next started activity as a string to compare.
 * resetBrand restores the saved brand after each test, so later tests see the real value.
 */
package permission

import android.Manifest.permission.*
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionCheckUtilTest {
    private val app = shadowOf(RuntimeEnvironment.getApplication())
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    /**
     * Saved when the test instance is built, so that resetBrand can restore it after opened has
     * changed it.
     */
    private val brand = Build.BRAND

    @After fun resetBrand() = ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)

    @Test fun requestAnswersTheUsersAnswer() {
        val answers = mutableListOf<Boolean>()
        for (grant in listOf(false, true)) {
            // An activity takes one request at a time: the system answers a second one at once, empty.
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            PermissionCheckUtil.requestStorageAndCamera(activity) { answers += it }
            // Nothing is added before the user answers, so after the denied round the list holds
            // only that round's false.
            assertEquals("answered before the user", if (grant) listOf(false) else listOf(), answers)
            val asked = shadowOf(activity).lastRequestedPermission
            // From API 33 the system never grants WRITE_EXTERNAL_STORAGE.
            if (grant) app.grantPermissions(*(asked.requestedPermissions.toList() - WRITE_EXTERNAL_STORAGE).toTypedArray())
            else app.denyPermissions(*asked.requestedPermissions)
            // Feeds the result back the way the system would, using each permission's current
            // grant state as the result codes, so the pending request's listener gets its answer.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                asked.requestedPermissions.map(activity::checkSelfPermission).toIntArray())
        }
        PermissionCheckUtil.requestStorageAndCamera(activity) { answers += it } // all granted: answered at once
        PermissionCheckUtil.requestStoragePermissions(activity) { answers += it }
        // One false from the denied round, then true for the granted round and for the two calls
        // made once everything is granted.
        assertEquals(listOf(false, true, true, true), answers)
    }

    private fun opened(brand: String): String {
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        PermissionCheckUtil.openPermissionSettings(activity)
        // An explicit intent is rendered as its class name, any other as its action plus the data
        // string or the packageName extra, e.g. the details string built below.
        return app.nextStartedActivity.run { component?.className ?: "$action ${dataString ?: getStringExtra("packageName")}" }
    }

    @Test fun settingsOpenTheBrandsScreenElseAppDetails() {
        val details = "$ACTION_APPLICATION_DETAILS_SETTINGS package:${activity.packageName}"
        // With activity checks off, the shadow records any start. So the first and third brands
        // give a class name, the second gives an action with the packageName extra, and the
        // unknown brand gives app details.
        assertEquals(listOf("com.miui.permcenter.permissions.PermissionsEditorActivity",
            "com.meizu.safe.security.SHOW_APPSEC ${activity.packageName}", "com.huawei.permissionmanager.ui.MainActivity", details),
            listOf("Redmi", "meizu", "HUAWEI", "oppo").map(::opened))
        // From here the shadow throws ActivityNotFoundException for an intent nothing resolves, so
        // only the screens registered below can open.
        app.checkActivities(true)
        val miui = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
        // Registers the editor screen for its action and an app-details handler for package: data,
        // each with CATEGORY_DEFAULT, which implicit starts need in order to resolve.
        for ((screen, filter) in listOf(miui to IntentFilter("miui.intent.action.APP_PERM_EDITOR"),
                ComponentName("settings", "Details") to IntentFilter(ACTION_APPLICATION_DETAILS_SETTINGS).apply { addDataScheme("package") })) {
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            shadowOf(activity.packageManager).run { addActivityIfNotPresent(screen); addIntentFilterForActivity(screen, filter) }
        }
        // Now the first brand reaches the registered AppPermissionsEditorActivity. The second
        // brand's SHOW_APPSEC action has no handler here, so it falls back to app details.
        assertEquals(listOf(miui.className, details), listOf("xiaomi", "meizu").map(::opened))
    }
}
