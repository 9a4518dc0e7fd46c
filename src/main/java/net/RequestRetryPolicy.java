/*
 * Immutable timeout, retry count and backoff factor, read by HttpQueue for each request.
 */
package net;

/** Per-request timeout and retries; each retry grows the timeout by timeout * backoff. */
public class RequestRetryPolicy {
    public final int timeoutMs;
    public final int retries;
    /**
     * The fraction of the current timeout added per retry.
     */
    public final float backoff;

    public RequestRetryPolicy(int timeoutMs, int retries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.retries = retries;
        this.backoff = backoff;
    }
}
