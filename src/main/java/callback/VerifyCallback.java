/*
 * Token exchange outcome: a token and the server message on success, otherwise an error.
 */
package callback;

/** Answer of the token exchange made for a number check. */
public interface VerifyCallback {
    void onFailure(String error);

    void onSuccess(String token, String paraphrase);
}
