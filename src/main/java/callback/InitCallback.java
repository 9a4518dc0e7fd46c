/*
 * Two outcomes of initialisation: a failure carrying a message, or plain success.
 */
package callback;

/** Answer of RichAuthManager.init. */
public interface InitCallback {
    void onInitFailure(String msg);

    void onInitSuccess();
}
