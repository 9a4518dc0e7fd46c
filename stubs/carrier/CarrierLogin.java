// Stand-in for the carriers' one-key login service (the object LoginHelper keeps in `operator`):
// pre-login reads the SIM's number through TelephonyManager, the auth page is a full-screen Dialog
// over the activity, and a login click hands back a carrier token made from the number.
package carrier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.PageListener;
import callback.RichAuthListener;
import rich.InitConfig;
import rich.OperatorClient;

public class CarrierLogin {
    private final RichAuthListener manager;
    /** The number found by the last pre-login. */
    private String number;

    public CarrierLogin(RichAuthListener manager) {
        this.manager = manager;
    }

    /** Pre-login of the login flow: finds the SIM's number so that the page can show it. */
    public void login(Activity activity, InitConfig.CarrierItem carrier) {
        number = simNumber(activity);
        if (number == null) {
            manager.onPreLoginFailure("no SIM number", carrier.type);
        } else {
            manager.onPreLoginSuccess(json("securityphone", mask(number)), carrier.type);
        }
    }

    /** Pre-login of a number check: answers a carrier token for the SIM's number. */
    public void preLogin(Context context, InitConfig.CarrierItem carrier) {
        String simNumber = simNumber(context);
        if (simNumber == null) {
            manager.onVerifyFailure("no SIM number", carrier.type);
        } else {
            manager.onMobileResult(token(simNumber), 2);
        }
    }

    /** Drops the pre-login's number; the MAC address is not used here. */
    public void resetSession(String macAddress) {
        number = null;
    }

    public void startAuth(final Activity activity, final InitConfig.CarrierItem carrier, final PageListener page) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        if (page.contentView != null) {
            root.addView(page.contentView, new FrameLayout.LayoutParams(-1, -1));
        }
        TextView numberView = new TextView(activity);
        numberView.setText(mask(number));
        numberView.setTextColor(page.numberColor);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.numberSize);
        place(root, numberView, 0, page.numberOffsetY);

        Button loginButton = new Button(activity);
        loginButton.setTag("login_button");
        loginButton.setText(page.loginButtonText);
        loginButton.setTextColor(page.loginButtonTextColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, page.loginButtonTextSize);
        if (page.loginButtonBackground != 0) {
            loginButton.setBackgroundResource(page.loginButtonBackground);
        }
        place(root, loginButton, page.loginButtonWidth, page.loginButtonOffsetY);

        final CheckBox privacy = new CheckBox(activity);
        privacy.setTag("privacy_checkbox");
        privacy.setText(page.privacyText == null ? "" : page.privacyText.replace("$$", ""));
        privacy.setTextColor(page.privacyTextColor);
        privacy.setChecked(page.privacyChecked);
        privacy.setOnCheckedChangeListener((box, checked) -> manager.onLoading(checked));
        place(root, privacy, 0, page.privacyOffsetY);

        loginButton.setOnClickListener(view -> {
            if (!privacy.isChecked()) {
                Toast.makeText(activity, page.uncheckedToast, Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject info = new JSONObject();
            manager.onAuthStart(activity, info);
            manager.onTokenResult(json("token", token(number)), 2);
            manager.onAuthEnd(activity, info);
        });
        dialog.setOnCancelListener(d -> manager.onLoginCancel(carrier.type));
        dialog.setContentView(root);
        // A new page replaces one still open.
        OperatorClient client = OperatorClient.getInstance(activity);
        client.release();
        client.session = dialog;
        dialog.show();
    }

    private static void place(FrameLayout root, View view, int widthDp, int topDp) {
        float density = root.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                widthDp > 0 ? (int) (widthDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = (int) (topDp * density);
        root.addView(view, params);
    }

    private static String simNumber(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line1 = telephony == null ? null : telephony.getLine1Number();
        return line1 == null || line1.isEmpty() ? null : line1;
    }

    /** The carrier token the SDK server exchanges: "ctk_" and the number. */
    private static String token(String number) {
        return "ctk_" + number;
    }

    /** e.g. 13800000000 -> 138****0000 */
    private static String mask(String number) {
        if (number == null || number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private static String json(String key, String value) {
        try {
            return new JSONObject().put(key, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
