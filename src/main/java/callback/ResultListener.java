/*
 * Callbacks the app implements for the auth page: lifecycle events with the page's context and
 * info JSON, cancellation, checkbox changes, login failure and the final tokens.
 */
package callback;

import android.content.Context;

import org.json.JSONObject;

/** Events of the auth page, and its login token. */
public interface ResultListener {
    void onAuthStart(Context context, JSONObject info);

    void onAuthEnd(Context context, JSONObject info);

    void onVerifyStart(Context context, JSONObject info);

    void onLoginCancel();

    void onCancel();

    /** The page's agreement checkbox changed. */
    void onLoading(boolean isChecked);

    void onLoginFailure(String msg);

    /** The server's login token for the carrier token. */
    void onTokenSuccess(String token, String spToken);
}
