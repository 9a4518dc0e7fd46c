/*
 * Exchanges a carrier token for the SDK server's token. post puts appId, params, sign and
 * operatorCode into one JSON body, sends it to TOKEN_URL as a JsonPostRequest on a new HttpQueue,
 * and answers the handler once. A failed request reaches the handler directly, because the handler
 * is also the request's OnError.
 */
package rich;

import net.HttpQueue;
import net.RequestRetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import util.ErrorFactory;

/** The token exchange: a carrier token for the SDK server's token. */
public class HttpClient {
    public static final String TOKEN_URL = "https://oauth.example/oauth_interface/sdkInterface/v2/exchangeToken";

    /** Takes the server's answer (code 0 with its data), or the failure of the request or of the exchange. */
    public interface Handler extends BaseRequest.OnSuccess, BaseRequest.OnError {
    }

    /** params is the carrier's JSON text, e.g. {'token':'...'}. */
    public void post(String appId, String params, String sign, String operatorCode, Handler handler) {
        JSONObject body = new JSONObject();
        try {
            body.put("appId", appId);
            body.put("params", params);
            body.put("sign", sign);
            body.put("operatorCode", operatorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BaseRequest request = new JsonPostRequest(TOKEN_URL, body, response -> {
            // A reply counts only with code 0 and a data object. A missing code reads as -1, and
            // {"code":0} without data goes to onError with code 0.
            if (response.optInt("code", -1) != 0 || response.optJSONObject("data") == null) {
                handler.onError(ErrorFactory.create(response.optInt("code", -1), response.optString("msg")));
            } else {
                handler.onSuccess(response);
            }
        }, handler);
        request.retryPolicy = new RequestRetryPolicy(10000, 0, 1.0F);
        new HttpQueue().add(request);
    }
}
