/*
 * Runs BaseRequest POSTs on a shared pool of daemon threads, retrying per the request's
 * RequestRetryPolicy. It hands one answer back on the main looper: the parsed JSON on the first
 * success, or an error after the last failed attempt. send opens each connection through
 * SdkFlags.requestUrl, so the server setting redirects every request.
 */
package net;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rich.BaseRequest;
import util.ErrorFactory;

/** Sends requests on worker threads and answers on the main looper. */
public class HttpQueue {
    /**
     * Daemon threads, so pending requests do not keep the process alive.
     */
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "richauth-http");
        thread.setDaemon(true);
        return thread;
    });

    public void add(final BaseRequest request) {
        // Bound to the main looper whatever thread calls add, so both deliver methods run on the
        // main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        WORKERS.execute(() -> {
            RequestRetryPolicy policy = request.retryPolicy;
            int timeoutMs = policy.timeoutMs;
            String error = null;
            // retries counts extra tries: retries 2 gives three attempts.
            for (int attempt = 0; attempt <= policy.retries; attempt++) {
                try {
                    // A body that is not valid JSON throws JSONException and is retried like a
                    // network error.
                    JSONObject response = new JSONObject(send(request, timeoutMs));
                    main.post(() -> request.deliverResponse(response));
                    return;
                } catch (IOException | JSONException e) {
                    error = e.toString();
                    // The timeout grows after each failure: 10000 ms with backoff 1.0 becomes
                    // 20000, then 40000.
                    timeoutMs += (int) (timeoutMs * policy.backoff);
                }
            }
            String message = ErrorFactory.create(50010, "网络请求失败：" + error);
            main.post(() -> request.deliverError(message));
        });
    }

    private static String send(BaseRequest request, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) SdkFlags.requestUrl(request.url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.contentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body());
            }
            // Any status other than 200 becomes an IOException, so it is retried too.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
