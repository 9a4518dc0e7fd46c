/*
 * Base for HttpQueue requests: subclasses supply the body and content type, and the two handlers
 * given to the constructor receive the answer.
 */
package rich;

import net.RequestRetryPolicy;

import org.json.JSONObject;

/** A POST for net.HttpQueue: URL, body, retry policy and the two answers. */
public abstract class BaseRequest {
    public interface OnSuccess {
        void onSuccess(JSONObject response);
    }

    public interface OnError {
        void onError(String error);
    }

    public final String url;
    /**
     * The default is one 10-second attempt. The field is public and not final, so another policy
     * can be set before HttpQueue.add.
     */
    public RequestRetryPolicy retryPolicy = new RequestRetryPolicy(10000, 0, 1.0F);
    private final OnSuccess onSuccess;
    private final OnError onError;

    protected BaseRequest(String url, OnSuccess onSuccess, OnError onError) {
        this.url = url;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    public abstract byte[] body();

    public abstract String contentType();

    public void deliverResponse(JSONObject response) {
        onSuccess.onSuccess(response);
    }

    public void deliverError(String error) {
        onError.onError(error);
    }
}
