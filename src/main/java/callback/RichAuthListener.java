/*
 * Events the carrier login service reports, including pre-login, token, mobile and verify results.
 * Failures and cancels carry an int carrier, and results carry an int state code alongside the
 * string.
 */
package callback;

import android.content.Context;

import org.json.JSONObject;

/** What the carrier login service reports to RichAuthManager. */
public interface RichAuthListener {
    void onAuthStart(Context context, JSONObject info);

    void onAuthEnd(Context context, JSONObject info);

    void onCancel();

    void onLoading(boolean isLoading);

    void onVerifyStart(Context context, JSONObject info);

    void onPreLoginFailure(String errMsg, int carrier);

    void onTokenResult(String result, int stateCode);

    void onVerifyFailure(String error, int carrier);

    void onPreLoginSuccess(String tokenResult, int carrier);

    void onMobileResult(String mobile, int stateCode);

    void onLoginFailure(String msg, int carrier);

    void onLoginCancel(int carrier);
}
