/*
 * Callback for the token exchange HttpClient request. On success it passes data.token and
 * data.spToken to the manager's ResultListener; on failure it calls the manager's onLoginFailure.
 */
package net;

import org.json.JSONObject;

import app.auth.RichAuthManager;
import rich.HttpClient;

/** Hands the login token from the token exchange to the page's ResultListener. */
public class TokenHandler implements HttpClient.Handler {
    private final RichAuthManager manager;

    public TokenHandler(RichAuthManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // The page may have closed while the request ran.
        if (manager.resultListener != null) {
            // optString gives an empty string, not null, for a missing token or spToken.
            manager.resultListener.onTokenSuccess(data.optString("token"), data.optString("spToken"));
        }
    }

    @Override
    public void onError(String error) {
        // Tokens are exchanged only for carrier type 2 results.
        manager.onLoginFailure(error, 2);
    }
}
