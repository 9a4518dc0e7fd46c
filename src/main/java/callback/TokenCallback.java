/*
 * Number check outcome: the confirmed mobile on success, or a message on failure.
 */
package callback;

/** Answer of RichAuthManager.preLogin(ctx, mobile, callback): the number check. */
public interface TokenCallback {
    void onFailure(String msg);

    /** The SIM's number is the given mobile. */
    void onSuccess(String mobile);
}
