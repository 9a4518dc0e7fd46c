/*
 * Keeps carrier state for the process. getInstance creates one instance on its first call and
 * registers it in SessionHolder; later calls return that instance whatever context is passed.
 * getNetworkInfo reads the SIM operator code and the mobile-data switch afresh on every call and
 * reports both as text. session holds the open auth page: release only dismisses it, while reset
 * also drops the reference so later page checks find none.
 */
package rich;

import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/** The SIM's carrier and mobile data state, and the auth page that is open. */
public class OperatorClient {
    private static OperatorClient instance;
    public long timeout;
    /** The open auth page, set by the carrier login service. */
    public Dialog session;

    public static synchronized OperatorClient getInstance(Context context) {
        if (instance == null) {
            instance = new OperatorClient();
            SessionHolder.getInstance().operatorClient = instance;
        }
        return instance;
    }

    /**
     * {"operatortype": "1" mobile, "2" unicom, "3" telecom, "0" unknown or no SIM,
     * "networktype": "0" with mobile data off, "1" with it on}.
     */
    public JSONObject getNetworkInfo(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = telephony == null ? null : telephony.getSimOperator();
        String operatorType = "0";
        if (simOperator != null) {
            // Codes not listed, an empty one included, leave the type at "0". For example, "46002"
            // gives "1" and "46011" gives "3".
            switch (simOperator) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    operatorType = "1";
                    break;
                case "46001": case "46006": case "46009":
                    operatorType = "2";
                    break;
                case "46003": case "46005": case "46011":
                    operatorType = "3";
                    break;
                default:
                    break;
            }
        }
        // Without a TelephonyManager both fields fall back to "0".
        boolean dataOn = telephony != null && telephony.isDataEnabled();
        JSONObject info = new JSONObject();
        try {
            info.put("operatortype", operatorType);
            info.put("networktype", dataOn ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /** Closes the auth page. */
    public void release() {
        if (session != null) {
            session.dismiss();
        }
    }

    /** Closes and forgets the auth page. */
    public void reset() {
        release();
        session = null;
    }
}
