/*
 * Sends a JSONObject as the UTF-8 bytes of its text under a JSON content type. body() serialises
 * the kept object on each call, so changes made to it before sending show up in what is sent.
 */
package rich;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JsonPostRequest extends BaseRequest {
    private final JSONObject body;

    public JsonPostRequest(String url, JSONObject body, OnSuccess onSuccess, OnError onError) {
        super(url, onSuccess, onError);
        this.body = body;
    }

    @Override
    public byte[] body() {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String contentType() {
        return "application/json; charset=utf-8";
    }
}
