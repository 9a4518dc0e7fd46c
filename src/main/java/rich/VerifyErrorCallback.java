/*
 * Passes a failed verify request's error text unchanged to VerifyListener.onFailure, where
 * VerifySuccessCallback also sends bad codes and mismatches.
 */
package rich;

import net.VerifyListener;

public class VerifyErrorCallback implements BaseRequest.OnError {
    private final VerifyListener listener;

    /** Only the answer is read; the request itself is not needed. */
    public VerifyErrorCallback(VerifyRequest request, VerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String error) {
        listener.onFailure(error);
    }
}
