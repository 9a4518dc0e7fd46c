/*
 * Groups Android permission names into fixed sets, one per request method and, for storage and
 * media, one per SDK branch, then passes each set to q on a d_2 built from the caller's activity
 * or fragment, with h6 receiving the caller's callback. A second group opens a permission settings
 * screen: openPermissionSettings picks a brand-specific opener by Build.BRAND, and each opener
 * falls back to the intent from buildAppSettingsIntent when its own start throws. The object holds
 * no state, so calls need no order.
 */
package permission

import android.Manifest
import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import bp.d_2
import java.util.Locale

object PermissionCheckUtil {

    /**
     * Lint's CheckResult warning is suppressed because the value the h6 chain returns is
     * discarded, here and in each request method below.
     */
    @SuppressLint("CheckResult")
    fun requestDefaultPermissions(activity: FragmentActivity) {
        // Passes fine location and both legacy storage permissions in one q call, with none of the
        // API 33 branching used elsewhere.
        d_2(activity)
            .q(
                ACCESS_FINE_LOCATION,
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            )
            .h6 { // result is ignored
            }
    }

    /**
     * ACTIVITY_RECOGNITION is defined from API 29, so lint makes callers guard this method with an
     * SDK check.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @SuppressLint("CheckResult")
    fun requestActivityRecognition(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        // Activity recognition and both location levels go into a single q call.
        d_2(activity)
            .q(
                Manifest.permission.ACTIVITY_RECOGNITION,
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION,
            )
            .h6 {
                callBack.onResult(it)
            }
    }

    @SuppressLint("CheckResult")
    fun requestStoragePermissions(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        // From API 33 READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE, and
        // WRITE_EXTERNAL_STORAGE, which the system no longer grants there, is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            d_2(activity)
                .q(
                    READ_MEDIA_IMAGES,
                )
                .h6(callBack::onResult)
        } else {
            d_2(activity)
                .q(
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                )
                .h6(callBack::onResult)
        }
    }

    /**
     * Background location is passed alone; this method adds no foreground location permission,
     * which requestLocation or requestFineLocation cover.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @SuppressLint("CheckResult")
    fun requestBackgroundLocation(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(ACCESS_BACKGROUND_LOCATION)
            .h6(callBack::onResult)
    }


    /**
     * BLUETOOTH_CONNECT and BLUETOOTH_SCAN are defined from API 31, hence the annotation; the two
     * older Bluetooth permissions join the same call.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    @SuppressLint("CheckResult")
    fun requestBluetoothConnectScan(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
            )
            .h6(callBack::onResult)
    }

    /**
     * Only the two older Bluetooth permissions, so unlike requestBluetoothConnectScan there is no
     * SDK requirement.
     */
    @SuppressLint("CheckResult")
    fun requestBluetooth(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
            )
            .h6(callBack::onResult)
    }


    @SuppressLint("CheckResult")
    fun requestCallPhone(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(
                Manifest.permission.CALL_PHONE,
            )
            .h6(callBack::onResult)
    }

    @SuppressLint("CheckResult")
    fun requestCamera(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(
                Manifest.permission.CAMERA,
            )
            .h6(callBack::onResult)
    }

    /**
     * Always passes the legacy storage pair, without the API 33 branch that
     * requestStoragePermissions takes.
     */
    @SuppressLint("CheckResult")
    fun requestExternalStorage(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
            .h6(callBack::onResult)
    }

    @SuppressLint("CheckResult")
    fun requestFineLocation(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(ACCESS_FINE_LOCATION)
            .h6(callBack::onResult)
    }

    /**
     * API 33 and up passes READ_MEDIA_IMAGES with CAMERA; below, both legacy storage permissions
     * with CAMERA, so on API 32 three names go to q.
     */
    @SuppressLint("CheckResult")
    fun requestStorageAndCamera(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            d_2(activity)
                .q(
                    READ_MEDIA_IMAGES,
                    CAMERA,
                )
                .h6 {
                    // Logged at error level with whatever value h6 supplies, before forwarding;
                    // the pre-33 branch does not log.
                    Log.e("PermissionCheckUtil", "checkImagesAndCameraPermission: $it")
                    callBack.onResult(it)
                }
        } else {
            d_2(activity)
                .q(
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                    CAMERA,
                )
                .h6(callBack::onResult)
        }
    }

    /**
     * From API 33 video needs READ_MEDIA_VIDEO beside READ_MEDIA_IMAGES; below that the legacy
     * storage pair covers images and video alike.
     */
    @SuppressLint("CheckResult")
    fun requestMediaAndCamera(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            d_2(activity)
                .q(
                    READ_MEDIA_IMAGES,
                    READ_MEDIA_VIDEO,
                    CAMERA,
                )
                .h6(callBack::onResult)
        } else {
            d_2(activity)
                .q(
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                    CAMERA,
                )
                .h6(callBack::onResult)
        }
    }

    /**
     * Fine and coarse together; requestFineLocation passes only the fine one.
     */
    @SuppressLint("CheckResult")
    fun requestLocation(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            .h6(callBack::onResult)
    }

    /**
     * Same set as requestLocation, but d_2 is built from a Fragment instead of a FragmentActivity.
     */
    @SuppressLint("CheckResult")
    fun requestLocationForFragment(
        fragment: Fragment,
        callBack: BooleanResultCallback,
    ) {
        d_2(fragment)
            .q(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
            .h6(callBack::onResult)
    }

    /**
     * POST_NOTIFICATIONS is defined from API 33, which the annotation enforces on callers.
     */
    @SuppressLint("CheckResult")
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun requestNotification(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        d_2(activity)
            .q(POST_NOTIFICATIONS)
            .h6(callBack::onResult)
    }

    /**
     * Same sets as requestStorageAndCamera in both branches, without its log line.
     */
    @SuppressLint("CheckResult")
    fun requestImagesWriteAndCamera(
        activity: FragmentActivity,
        callBack: BooleanResultCallback,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            d_2(activity)
                .q(
                    READ_MEDIA_IMAGES,
                    CAMERA,
                )
                .h6(callBack::onResult)
        } else {
            d_2(activity)
                .q(
                    READ_EXTERNAL_STORAGE,
                    WRITE_EXTERNAL_STORAGE,
                    CAMERA,
                )
                .h6(callBack::onResult)
        }
    }

    /**
     * Builds the system screen for this app's details; the action string equals
     * Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
     */
    fun buildAppSettingsIntent(context: Context): Intent? {
        val intent = Intent()
        // NEW_TASK lets the intent start from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The URI names this app: for package a.b it is package:a.b. The returned intent is never
        // null despite the nullable type.
        intent.data = Uri.fromParts("package", context.packageName, null)
        return intent
    }

    /**
     * Starts an explicit vendor component; if startActivity throws, for example
     * ActivityNotFoundException when the component is absent, it prints the trace and opens the
     * app details screen.
     */
    fun openHuaweiPermissionSettings(context: Context) {
        try {
            val intent = Intent()
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.permissionmanager.ui.MainActivity",
            )
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // This fallback start is outside any try, so its exception reaches the caller; the
            // other openers do the same.
            context.startActivity(buildAppSettingsIntent(context))
        }
    }

    /**
     * Uses an implicit vendor action with the default category and the package name as an extra,
     * falling back on any exception.
     */
    fun openMeizuPermissionSettings(context: Context) {
        try {
            val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("packageName", context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            context.startActivity(buildAppSettingsIntent(context))
        }
    }


    /**
     * Tries two activity class names in turn under the same action, then the app details screen;
     * only that third start can throw out.
     */
    fun openMiuiPermissionSettings(context: Context) {
        try {
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity",
            )
            intent.putExtra("extra_pkgname", context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val intent2 = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent2.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity",
                )
                intent2.putExtra("extra_pkgname", context.packageName)
                context.startActivity(intent2)
            } catch (e2: Exception) {
                context.startActivity(buildAppSettingsIntent(context))
            }
        }
    }

    /**
     * Does nothing for a null activity. Otherwise the first matching brand check calls its opener
     * and returns, so the final app details start runs only when no brand matched.
     */
    fun openPermissionSettings(activity: Activity?) {
        activity?.let {
            run {
                val sdk = Build.VERSION.SDK
                val model = Build.MODEL
                val release = Build.VERSION.RELEASE
                // Lowercasing makes the match ignore case, so a BRAND value with capitals still
                // equals the names below.
                Build.BRAND.lowercase(Locale.getDefault()).takeIf {
                    TextUtils.equals(it, "redmi") || TextUtils.equals(it, "xiaomi")
                }?.let {
                    openMiuiPermissionSettings(activity)
                    // Because let and run are inline, this return exits openPermissionSettings
                    // itself, skipping later checks and the final start.
                    return
                }
                Build.BRAND.lowercase(Locale.getDefault()).takeIf { TextUtils.equals(it, "meizu") }?.let {
                    openMeizuPermissionSettings(activity)
                    return
                }
                Build.BRAND.lowercase(Locale.getDefault()).takeIf {
                    TextUtils.equals(it, "huawei") || TextUtils.equals(
                        it,
                        "honor",
                    )
                }?.let {
                    openHuaweiPermissionSettings(activity)
                    return
                }
            }
            activity.startActivity(buildAppSettingsIntent(activity))
        }
    }

}
