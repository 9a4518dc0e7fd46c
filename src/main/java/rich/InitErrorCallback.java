/*
 * Passes a failed initialize request's error text unchanged to InitResultCallback.onFailure, the
 * same place InitSuccessCallback sends non-zero codes.
 */
package rich;

import callback.InitResultCallback;

public class InitErrorCallback implements BaseRequest.OnError {
    private final InitResultCallback callback;

    /** Only the answer is read; the request itself is not needed. */
    public InitErrorCallback(InitRequest request, InitResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String error) {
        callback.onFailure(error);
    }
}
