/*
 * Callback for the number check's token exchange, passing each answer straight to one
 * VerifyCallback.
 */
package net;

import org.json.JSONObject;

import app.auth.RichAuthManager;
import callback.VerifyCallback;
import rich.HttpClient;

/** Hands the token from the token exchange to the number check's VerifyCallback. */
public class VerifyHandler implements HttpClient.Handler {
    private final VerifyCallback callback;

    /** The manager is not needed here: the callback carries the check on. */
    public VerifyHandler(RichAuthManager manager, VerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // The token is read from data, but the second value is the response's top-level msg.
        callback.onSuccess(data.optString("token"), response.optString("msg"));
    }

    @Override
    public void onError(String error) {
        // The error string is passed through unchanged.
        callback.onFailure(error);
    }
}
