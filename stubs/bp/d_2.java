// Stand-in for the permission request library: q(...) names the permissions, and h6(...) reports
// whether all of them are granted. When some are missing it asks the system for them and answers
// once the user has answered the system's dialog (the activity's onRequestPermissionsResult).
package bp;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static int requests;

    private final FragmentActivity activity;
    private final Fragment fragment;

    public d_2(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public d_2(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Request q(String... permissions) {
        return new Request(activity != null ? activity : fragment.requireActivity(), permissions);
    }

    public interface GrantListener {
        void onResult(boolean granted);
    }

    /** A request made by q; h6 asks for what is missing and answers with the grant. */
    public static class Request {
        private final ComponentActivity activity;
        private final String[] permissions;

        Request(ComponentActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public void h6(GrantListener listener) {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onResult(true);
                return;
            }
            List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
            launcher.add(activity.getActivityResultRegistry().register("bp.d_2#" + requests++,
                    new ActivityResultContracts.RequestMultiplePermissions(), answers -> {
                        launcher.get(0).unregister();
                        listener.onResult(answers.size() == missing.size() && !answers.containsValue(false));
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        }
    }
}
