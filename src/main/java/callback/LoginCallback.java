/*
 * Pre-login outcome: success carries nothing, and failure carries a message string.
 */
package callback;

/** Answer of the pre-login started by RichAuthManager.login. */
public interface LoginCallback {
    void onFailure(String msg);

    void onSuccess();
}
