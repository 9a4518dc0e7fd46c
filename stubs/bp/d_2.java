// Stand-in for the permission request library: q(...) asks the system for the permissions not yet
// granted, and h6(...) reports whether all of them are granted. It answers at once with the grant
// as it stands then; it does not wait for the user's answer to the system dialog.
package bp;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static final int REQUEST_CODE = 4321;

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
        Context context = activity != null ? activity : fragment.requireContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            String[] asked = missing.toArray(new String[0]);
            if (activity != null) {
                ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
            } else {
                fragment.requestPermissions(asked, REQUEST_CODE);
            }
        }
        return new Request(context, permissions);
    }

    public interface GrantListener {
        void onResult(boolean granted);
    }

    /** A request made by q; h6 answers with the grant. */
    public static class Request {
        private final Context context;
        private final String[] permissions;

        Request(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        public void h6(GrantListener listener) {
            boolean granted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            listener.onResult(granted);
        }
    }
}
