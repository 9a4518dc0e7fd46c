/*
 * Turns a delivered initialize answer into one InitResultCallback call. A code other than 0, with
 * a missing code read as -1, fails with ErrorFactory JSON; otherwise each carriers entry's type
 * becomes a CarrierItem, in list order.
 */
package rich;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import callback.InitResultCallback;
import util.ErrorFactory;

/** Parses {"code":0,"data":{"carriers":[{"type":2}]}} into an InitConfig. */
public class InitSuccessCallback implements BaseRequest.OnSuccess {
    private final InitResultCallback callback;

    /** Only the answer is read; the request itself is not needed. */
    public InitSuccessCallback(InitRequest request, InitResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        int code = response.optInt("code", -1);
        if (code != 0) {
            callback.onFailure(ErrorFactory.create(code, response.optString("msg")));
            return;
        }
        InitConfig config = new InitConfig();
        JSONObject data = response.optJSONObject("data");
        // Missing data or carriers is not a failure: onSuccess still runs, with carriers left
        // null.
        JSONArray carriers = data == null ? null : data.optJSONArray("carriers");
        if (carriers != null) {
            config.carriers = new ArrayList<>();
            for (int i = 0; i < carriers.length(); i++) {
                InitConfig.CarrierItem item = new InitConfig.CarrierItem();
                // optInt gives 0 for an entry without type, so {} becomes a CarrierItem of type 0.
                item.type = carriers.optJSONObject(i).optInt("type");
                config.carriers.add(item);
            }
        }
        callback.onSuccess(config);
    }
}
