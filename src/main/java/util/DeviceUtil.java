/*
 * Reads facts about the running package. getSignatureDigest asks PackageManager for the signers,
 * through signingInfo on Android P and later and through the older signatures field before that.
 * It hashes only the first signer with SHA-1 into lower-case hex via SignUtil.hex. Lookup and
 * digest exceptions pass on to the caller.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DeviceUtil {
    /**
     * Hex SHA-1 of the app's first signing certificate; "" when the package has none, null for a
     * null context.
     */
    public static String getSignatureDigest(Context context)
            throws NoSuchAlgorithmException, PackageManager.NameNotFoundException {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // A null signingInfo leads to the empty-string result below.
            signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
        } else {
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        // SHA-1 gives 20 bytes, so the result is 40 hex characters.
        return SignUtil.hex(MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
