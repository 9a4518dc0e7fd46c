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
    private val brand = Build.BRAND

    @After fun resetBrand() = ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)

    @Test fun requestAnswersWhetherAllAreGranted() {
        val answers = mutableListOf<Boolean>()
        app.grantPermissions(READ_MEDIA_IMAGES, WRITE_EXTERNAL_STORAGE, CAMERA)
        repeat(2) {
            PermissionCheckUtil.requestStorageAndCamera(activity) { answers += it }
            app.denyPermissions(CAMERA)
        }
        assertEquals(listOf(true, false), answers)
    }

    private fun opened(brand: String): String {
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        PermissionCheckUtil.openPermissionSettings(activity)
        return app.nextStartedActivity.run { component?.className ?: "$action $dataString" }
    }

    @Test fun settingsOpenTheBrandsScreenElseAppDetails() {
        val details = "$ACTION_APPLICATION_DETAILS_SETTINGS package:${activity.packageName}"
        assertEquals(listOf("com.miui.permcenter.permissions.PermissionsEditorActivity",
            "com.meizu.safe.security.SHOW_APPSEC null", "com.huawei.permissionmanager.ui.MainActivity", details),
            listOf("Redmi", "meizu", "HUAWEI", "oppo").map(::opened))
        app.checkActivities(true)
        val miui = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity")
        for ((screen, filter) in listOf(miui to IntentFilter("miui.intent.action.APP_PERM_EDITOR"),
                ComponentName("settings", "Details") to IntentFilter(ACTION_APPLICATION_DETAILS_SETTINGS).apply { addDataScheme("package") })) {
            filter.addCategory(Intent.CATEGORY_DEFAULT)
            shadowOf(activity.packageManager).run { addActivityIfNotPresent(screen); addIntentFilterForActivity(screen, filter) }
        }
        assertEquals(listOf(miui.className, details), listOf("xiaomi", "meizu").map(::opened))
    }
}
