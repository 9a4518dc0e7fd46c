/*
 * Forwards verifyMobile's outcome to the manager's tokenCallback field.
 */
package net;

import app.auth.RichAuthManager;

/** Outcome of verifyMobile, passed on to the manager's TokenCallback. */
public class VerifyListener {
    private final RichAuthManager manager;

    public VerifyListener(RichAuthManager manager) {
        this.manager = manager;
    }

    public void onSuccess(String mobile) {
        // The field is read at call time, so whichever TokenCallback the manager holds at that
        // moment receives it.
        manager.tokenCallback.onSuccess(mobile);
    }

    public void onFailure(String msg) {
        manager.tokenCallback.onFailure(msg);
    }
}
