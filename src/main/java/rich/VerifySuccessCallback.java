/*
 * Turns a delivered verify answer into exactly one listener call. It fails for a code other than 0
 * or missing data, succeeds with data.mobile when match is true, and otherwise fails with code
 * 81030.
 */
package rich;

import org.json.JSONObject;

import net.VerifyListener;
import util.ErrorFactory;

/** Reads verifyMobile's {"code":0,"data":{"mobile":"...","match":true|false}}. */
public class VerifySuccessCallback implements BaseRequest.OnSuccess {
    private final VerifyListener listener;

    /** Only the answer is read; the request itself is not needed. */
    public VerifySuccessCallback(VerifyRequest request, VerifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) {
        int code = response.optInt("code", -1);
        JSONObject data = response.optJSONObject("data");
        if (code != 0 || data == null) {
            listener.onFailure(ErrorFactory.create(code, response.optString("msg")));
        } else if (data.optBoolean("match")) {
            // Reached only when optBoolean finds match true. A missing match reads as false, so
            // {"code":0,"data":{}} ends in the 81030 failure.
            listener.onSuccess(data.optString("mobile"));
        } else {
            listener.onFailure(ErrorFactory.create(81030, "本机号码校验不一致"));
        }
    }
}
