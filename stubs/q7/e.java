// Stand-in for the DouYin open SDK's api: e(config) sets it up, a(activity) gives the api, and
// j(request) hands a share to the DouYin app by Intent.
package q7;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.base.ImageObject;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.base.VideoObject;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;

import java.util.ArrayList;

public class e {
    private static DouYinOpenSDKConfig config;
    private final Activity activity;

    private e(Activity activity) { this.activity = activity; }

    public static void e(DouYinOpenSDKConfig sdkConfig) { config = sdkConfig; }

    public static e a(Activity activity) { return new e(activity); }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.ss.android.ugc.aweme", 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /** Whether a share can go now: set up and the app installed. */
    public boolean d() { return config != null && isAppInstalled(); }

    /** Sends the share; true when it went to the app. */
    public boolean j(n7.b_2.a_2 request) {
        Object media = request.d == null ? null : request.d.mMediaObject;
        boolean video = media instanceof VideoObject;
        ArrayList<String> paths = video ? ((VideoObject) media).mVideoPaths
                : media instanceof ImageObject ? ((ImageObject) media).mImagePaths : null;
        if (!d() || paths == null || paths.isEmpty()) return false;
        TitleObject title = request.j == null || request.j.titleObject == null ? new TitleObject() : request.j.titleObject;
        activity.startActivity(new Intent(paths.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND)
                .setType(video ? "video/*" : "image/*")
                .setPackage("com.ss.android.ugc.aweme")
                .putStringArrayListExtra("media_paths", paths)
                .putExtra(Intent.EXTRA_TEXT, title.title)
                .putExtra(Intent.EXTRA_TITLE, title.shortTitle)
                .putExtra("client_key", config.clientKey)
                .putExtra("state", request.i)
                .putExtra("caller_package", activity.getPackageName())
                .putExtra("caller_local_entry", request.callerLocalEntry)
                .putExtra("share_flag", request.b)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
