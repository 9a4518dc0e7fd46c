// Stand-in for the Kwai open SDK's entry point: hands a share request to the Kwai app (or Kwai
// Nebula) by Intent and answers through the response listener.
package ml;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;

import jl.ShareRequest;

public class d_2 {
    public static final int DONE = 1, BAD_REQUEST = -1, NOT_INSTALLED = -2;

    /** The answer: a is DONE or an error code, b a message. */
    public static class Response {
        public int a;
        public String b;
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }

    private final Context context;
    private OpenSdkConfig config; // kept, not acted on
    private ResponseListener listener;

    public d_2(Context context) { this.context = context; }

    /** A new transaction id for request.b. */
    public String h() { return context.getPackageName() + "." + System.nanoTime(); }

    public void i(OpenSdkConfig config) { this.config = config; }

    public void e(ResponseListener listener) { this.listener = listener; }

    public void c(ShareRequest request, Activity activity) {
        Response response = new Response();
        String target = null;
        for (String platform : request.platforms) {
            String pkg = platform.equals("kwai_app") ? "com.smile.gifmaker"
                    : platform.equals("nebula_app") ? "com.kuaishou.nebula" : null;
            try {
                if (target == null && pkg != null) {
                    context.getPackageManager().getPackageInfo(pkg, 0);
                    target = pkg;
                }
            } catch (PackageManager.NameNotFoundException e) { /* not installed: try the next */ }
        }
        if (!request.a()) {
            response.a = BAD_REQUEST;
            response.b = "bad " + request.command + " request";
        } else if (target == null) {
            response.a = NOT_INSTALLED;
            response.b = "Kwai is not installed";
        } else {
            activity.startActivity(new Intent(request.f_3.a.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND)
                    .setType(request.mimeType)
                    .setPackage(target)
                    .putStringArrayListExtra("media_paths", request.f_3.a)
                    .putExtra(Intent.EXTRA_TEXT, request.f_3.b)
                    .putExtra("command", request.a)
                    .putExtra("transaction", request.b)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            response.a = DONE;
            response.b = "sent to " + target;
        }
        if (listener != null) listener.onResponse(response);
    }
}
