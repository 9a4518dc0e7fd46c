/*
 * Runs the singleton client for a phone-number login service: it sets up the app, starts the
 * service, checks the carrier, does a pre-login and then starts the auth page. init stores the
 * context, app id and timeout, then initSdk posts a signed request; a successful reply fills
 * initInfo, picks a carrier and sets initState. preLogin and login read the device's network info,
 * map the operator type to operatorCode and hand off to loginHelper.operator. Results come back
 * through the RichAuthListener methods, which update preLoginDone and initState and pass results
 * on to the stored callbacks. startAuth works only after a pre-login has succeeded.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import rich.BaseRequest;
import rich.HttpClient;
import rich.InitConfig;
import rich.InitErrorCallback;
import rich.InitRequest;
import rich.InitSuccessCallback;
import rich.JsonPostRequest;
import rich.LoginHelper;
import rich.OperatorClient;
import rich.OperatorFactory;
import rich.SessionHolder;
import rich.VerifyErrorCallback;
import rich.VerifyRequest;
import rich.VerifySuccessCallback;

import callback.InitCallback;
import callback.InitResultCallback;
import callback.LoginCallback;
import callback.ResultListener;
import callback.RichAuthListener;
import callback.TokenCallback;
import callback.VerifyCallback;

import util.DeviceUtil;
import util.ErrorFactory;
import util.Logger;
import util.SdkHelper;
import util.SignUtil;
import util.TimeUtil;
import util.TimestampUtil;

import net.HttpQueue;
import net.RequestRetryPolicy;
import net.SdkFlags;
import net.TokenHandler;
import net.VerifyHandler;
import net.VerifyListener;

public class RichAuthManager implements RichAuthListener {
    public String appId;
    public Context context;
    public PageListener pageListener;
    public long timeout;
    public TokenCallback tokenCallback;
    public LoginCallback loginCallback;
    public ResultListener resultListener;
    public InitConfig initInfo;
    public InitConfig.CarrierItem selectedCarrier;
    /**
     * Set by onPreLoginSuccess and cleared by onPreLoginFailure and onTokenResult; startAuth fails
     * with 60002 while it is false.
     */
    public boolean preLoginDone = false;
    // -2: not initialized, -1: init failed, 0: initialized, 2: carrier recognized
    public int initState = -2;
    public String initError;
    /**
     * This field and the next hold millisecond times of the last accepted login and preLogin
     * calls, used for a 1500 ms throttle.
     */
    public long lastLoginClickTime = 0L;
    public long lastPreLoginTime = 0L;
    /**
     * Holds the mapped operator code passed to SignUtil.sign and HttpClient.post; it keeps its
     * previous value when the operator type is not "1", "2" or "3".
     */
    public String operatorCode;
    /**
     * Decides whether onPreLoginFailure forwards to loginCallback; login sets it back to true each
     * time.
     */
    public boolean errorNotify = true;
    public String mobile;
    /**
     * Set while an init request is in flight so initSdk will not start a second one; both init
     * callbacks clear it.
     */
    public volatile boolean initializing = false;
    public static volatile RichAuthManager instance;
    public HttpQueue operatorClient;
    public LoginHelper loginHelper;

    /**
     * Writes the flag and returns the value written.
     */
    public static boolean setInitializing(RichAuthManager manager, boolean initializing) {
        manager.initializing = initializing;
        return initializing;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads from each building one; the volatile field makes the published
     * instance visible to other threads.
     */
    public static RichAuthManager getInstance() {
        if (instance == null) {
            synchronized (RichAuthManager.class) {
                if (instance == null) {
                    instance = new RichAuthManager();
                }
            }
        }
        return instance;
    }

    public void resetSession(String macAddress) {
        loginHelper.operator.resetSession(macAddress);
    }

    @Override
    public void onAuthStart(Context context, JSONObject rnt) {
        resultListener.onAuthStart(context, rnt);
    }

    @Override
    public void onAuthEnd(Context context, JSONObject rnt) {
        resultListener.onAuthEnd(context, rnt);
    }

    @Override
    public void onCancel() {
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (resultListener != null) {
            resultListener.onLoading(isLoading);
        }
    }

    @Override
    public void onVerifyStart(Context context, JSONObject rnt) {
        if (resultListener != null) {
            resultListener.onVerifyStart(context, rnt);
        }
    }

    @Override
    public void onPreLoginFailure(String errMsg, int carrier) {
        // Clearing the flag means a later startAuth reports 60002 until a new pre-login succeeds.
        preLoginDone = false;
        if (errorNotify) {
            loginCallback.onFailure(errMsg);
        }
    }

    @Override
    public void onTokenResult(String result, int stateCode) {
        preLoginDone = false;
        // Only stateCode 2 goes on to the server call; the result is parsed for its "token" value
        // and posted with a signature built from appId and operatorCode.
        if (2 == stateCode) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = jsonObject.optString("token");
                String postParams = "{'token':'" + token + "'}";
                String appId = this.appId;
                String sign = SignUtil.sign(appId, operatorCode);
                // The reply is handled by a TokenHandler that holds this manager.
                new HttpClient().post(appId, postParams, sign, operatorCode, new TokenHandler(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onVerifyFailure(String error, int carrier) {
        tokenCallback.onFailure(error);
    }

    @Override
    public void onPreLoginSuccess(String tokenResult, int carrier) {
        // The carrier argument becomes initState, and startAuth later needs it to be 2.
        initState = carrier;
        preLoginDone = true;
        loginCallback.onSuccess();
    }

    @Override
    public void onMobileResult(String mobile, int stateCode) {
        String token = null;
        if (2 == stateCode) {
            // For any stateCode other than 2, token stays null and null is posted as the params.
            token = "{'token':'" + mobile + "'}";
        }
        String params = token;
        postRequest(appId, params, SignUtil.sign(appId, operatorCode), new VerifyCallback() {
            @Override
            public void onFailure(String error) {
                tokenCallback.onFailure(error);
            }

            @Override
            public void onSuccess(String token, String paraphrase) {
                // Builds the verifyMobile call: the TreeMap sorts the keys, so the signature
                // covers appId, mobile, timeStamp and token in key order, and the same values plus
                // the sign go into the JSON body.
                RichAuthManager manager = RichAuthManager.this;
                VerifyRequest verifyRequest = new VerifyRequest(manager.context);
                String currentAppId = manager.appId;
                String currentMobile = manager.mobile;
                VerifyListener listener = new VerifyListener(manager);
                String timeStamp = TimestampUtil.now();
                TreeMap map = new TreeMap<>();
                map.put("appId", currentAppId);
                map.put("mobile", currentMobile);
                map.put("timeStamp", timeStamp);
                map.put("token", token);
                String sign = SignUtil.signParams(map, "appSecret", "utf-8");
                JSONObject object = new JSONObject();
                try {
                    object.put("appId", currentAppId);
                    object.put("timeStamp", timeStamp);
                    object.put("token", token);
                    object.put("mobile", currentMobile);
                    object.put("sign", sign);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BaseRequest request = new JsonPostRequest("https://oauth.example/oauth_interface/sdkInterface/v2/verifyMobile", object,
                        new VerifySuccessCallback(verifyRequest, listener), new VerifyErrorCallback(verifyRequest, listener));
                // Same policy type as initSdk, here with 20000 and 1 where initSdk passes the
                // configured timeout and 0.
                request.retryPolicy = new RequestRetryPolicy(20000, 1, 1.0F);
                RichAuthManager.getInstance().getOperatorClient().add(request);
            }
        });
    }

    @Override
    public void onLoginFailure(String msg, int carrier) {
        if (resultListener != null) {
            resultListener.onLoginFailure(msg);
            // Listeners are released only when the page asks for it; otherwise resultListener
            // stays set for later results.
            if (pageListener != null && pageListener.shouldRelease()) {
                clearListeners();
            }
        }
    }

    @Override
    public void onLoginCancel(int carrier) {
        if (resultListener != null) {
            resultListener.onLoginCancel();
            if (pageListener != null && pageListener.shouldRelease()) {
                clearListeners();
            }
        }
    }

    public HttpQueue getOperatorClient() {
        HttpQueue operatorClient = this.operatorClient;
        // Before init sets the field, a queue is made from the application context but not kept,
        // so the field stays null.
        return operatorClient == null ? OperatorFactory.createQueue(context.getApplicationContext()) : operatorClient;
    }

    public final void postRequest(String appId, String postParams, String sign, VerifyCallback callback) {
        HttpClient httpClient = new HttpClient();
        httpClient.post(appId, postParams, sign, operatorCode, new VerifyHandler(this, callback));
    }

    public final void initSdk(final InitCallback callback) {
        // The whole method is skipped while an earlier init request is still in flight.
        if (!this.initializing) {
            this.initializing = true;
            InitRequest initRequest = new InitRequest(context);
            String appId = this.appId;
            InitResultCallback resultCallback = new InitResultCallback() {
                @Override
                public void onSuccess(InitConfig initBean) {
                    RichAuthManager manager = RichAuthManager.this;
                    manager.initInfo = initBean;
                    manager.initState = 0;
                    RichAuthManager.setInitializing(manager, false);
                    List carriers = RichAuthManager.this.initInfo.carriers;
                    if (carriers != null) {
                        // If several carriers have type 2, the last one wins; if none do,
                        // selectedCarrier keeps its old value, null on first init, which preLogin
                        // then reports as 50001.
                        for (InitConfig.CarrierItem carrierItem : (List<InitConfig.CarrierItem>) carriers) {
                            if (carrierItem.type == 2) {
                                RichAuthManager.this.selectedCarrier = carrierItem;
                            }
                        }
                        callback.onInitSuccess();
                    } else {
                        manager.initState = -1;
                        callback.onInitFailure("平台初始化失败，initbean为空");
                        Log.e("RichAuth", "平台初始化失败，initbean为空");
                    }
                }

                @Override
                public void onFailure(String msg) {
                    RichAuthManager manager = RichAuthManager.this;
                    manager.initState = -1;
                    manager.initError = msg;
                    RichAuthManager.setInitializing(manager, false);
                    callback.onInitFailure(msg);
                    Log.e("RichAuth", "initFailure(String msg)" + msg);
                }
            };
            // The long timeout is narrowed to an int for the retry policy.
            int timeoutMs = (int) timeout;
            Random random = new Random();
            // Each nextInt(89999) + 10000 lies in 10000..99998, so two joined give a ten-digit
            // string, e.g. 12345 and 67890 give "1234567890".
            String randomValue = String.valueOf(random.nextInt(89999) + 10000) + String.valueOf(random.nextInt(89999) + 10000);
            String timeStamp = TimestampUtil.now();
            String signature = "";
            try {
                signature = DeviceUtil.getSignatureDigest(initRequest.context);
                // A null digest ends init with error 50021 before any request; if an exception is
                // caught instead, signature stays "" and init goes on.
                if (signature == null) {
                    resultCallback.onFailure(ErrorFactory.create(50021, "context为空，初始化失败"));
                    return;
                }
            } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String packageName = DeviceUtil.getPackageName(initRequest.context);
            char[] chars = signature.toUpperCase().toCharArray();
            StringBuilder builder = new StringBuilder();
            // Puts a colon after each odd index except the last, e.g. "ab12cd" becomes "AB12CD"
            // and then "AB:12:CD".
            for (int index = 0; index < chars.length; index++) {
                builder.append(chars[index]);
                // separate each pair of hex digits with a colon
                if (index != chars.length - 1 && (index & 1) != 0) {
                    builder.append(":");
                }
            }
            String expandParam = packageName + "|" + builder;
            // The sorted TreeMap fixes the order of the signed fields; systemType is signed as the
            // string "2" but sent in the body as the number 2.
            TreeMap map = new TreeMap<>();
            map.put("appId", appId);
            map.put("expandparam", expandParam);
            map.put("systemType", "2");
            map.put("timeStamp", timeStamp);
            // Here appId is passed where the verify call passes "appSecret".
            String sign = SignUtil.signParams(map, appId, "utf-8");
            JSONObject object = new JSONObject();
            try {
                object.put("appId", appId);
                object.put("systemType", 2);
                object.put("timeStamp", timeStamp);
                object.put("expandparam", expandParam);
                object.put("sign", sign);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // appId and the random value also go in the query string; the JSON body carries the
            // signed fields.
            BaseRequest request = new JsonPostRequest("https://nvs.im.tencent.cn/v5/rapidauth/initialize?sdkappid=" + appId + "&random=" + randomValue, object,
                    new InitSuccessCallback(initRequest, resultCallback), new InitErrorCallback(initRequest, resultCallback));
            // Uses the configured timeout and passes 0 as the second argument.
            request.retryPolicy = new RequestRetryPolicy(timeoutMs, 0, 1.0F);
            getInstance().getOperatorClient().add(request);
        }
    }

    /**
     * The callbacks do nothing; preLogin and login use this to retry init in the background while
     * reporting the failure themselves.
     */
    public final void initSdkQuietly() {
        initSdk(new InitCallback() {
            @Override
            public void onInitFailure(String error) {
            }

            @Override
            public void onInitSuccess() {
            }
        });
    }

    public void preLogin(final Context context, String mobile, TokenCallback tokenCallback) {
        // Calls within 1500 ms of the last accepted one return at once with no callback, e.g.
        // calls at 1000 and 2000 ms drop the second, but a call at 2500 ms runs.
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastPreLoginTime < 1500L) {
            return;
        }
        this.lastPreLoginTime = currentTime;
        // The callback and mobile are stored before any check; onMobileResult later uses mobile in
        // the verify request.
        this.tokenCallback = tokenCallback;
        this.mobile = mobile;
        int i = initState;
        // States -2 and -1 restart init and fail right away; states 0 and 2 go on to check the
        // stored config.
        if (i == -2) {
            initSdkQuietly();
            this.tokenCallback.onFailure(ErrorFactory.create(50001, "预登录，初始化未完成，请稍候"));
        } else if (i == -1) {
            initSdkQuietly();
            this.tokenCallback.onFailure(initError);
        } else {
            InitConfig initConfig = this.initInfo;
            if (initConfig == null) {
                initSdkQuietly();
                this.tokenCallback.onFailure(ErrorFactory.create(50002, "初始化运营商参数为空"));
            } else if (initConfig.carriers == null || this.initInfo.carriers.size() == 0) {
                initSdkQuietly();
                this.tokenCallback.onFailure(ErrorFactory.create(50003, "初始化返回的参数为空"));
            } else {
                JSONObject netWorkInfo = OperatorClient.getInstance(context).getNetworkInfo(context);
                String operatorType = netWorkInfo.optString("operatortype");
                String networkType = netWorkInfo.optString("networktype");
                // Operator type "1" maps to code "2", "2" to "3" and "3" to "1"; any other type
                // leaves operatorCode unchanged.
                if (operatorType.equals("1")) {
                    this.operatorCode = "2";
                } else if (operatorType.equals("2")) {
                    this.operatorCode = "3";
                } else if (operatorType.equals("3")) {
                    this.operatorCode = "1";
                }
                // Network type "0" fails with 81020 before initState is changed.
                if (networkType.equals("0")) {
                    this.tokenCallback.onFailure(ErrorFactory.create(81020, "不能识别运营商，移动网络未开启"));
                    return;
                }
                // Operator type "0" leaves the state at 0, which falls through to the 81020
                // failure below; any other type sets it to 2.
                if (operatorType.equals("0")) {
                    this.initState = 0;
                } else {
                    this.initState = 2;
                }
                int i2 = this.initState;
                if (i2 == 2) {
                    // selectedCarrier is null when no init reply held a carrier of type 2.
                    if (this.selectedCarrier == null) {
                        this.tokenCallback.onFailure(ErrorFactory.create(50001, "预登录，初始化未完成，请稍候"));
                        return;
                    }
                    this.loginHelper.operator.preLogin(context, this.selectedCarrier);
                } else {
                    this.tokenCallback.onFailure(ErrorFactory.create(81020, "不能识别运营商，移动网络未开启"));
                }
            }
        }
    }

    public void clearListeners() {
        // Releases the shared OperatorClient and drops its session, then drops resultListener;
        // pageListener is kept.
        SessionHolder holder = SessionHolder.getInstance();
        OperatorClient client = holder.operatorClient;
        if (client != null) {
            client.release();
            holder.operatorClient.session = null;
        }
        resultListener = null;
    }

    public void resetCarrierCache(Context context) {
        OperatorClient.getInstance(context).reset();
    }

    public String getNetworkType(Context context) {
        // The operatortype read is discarded; only networktype is returned.
        JSONObject netWorkInfo = OperatorClient.getInstance(context).getNetworkInfo(context);
        netWorkInfo.optString("operatortype");
        return netWorkInfo.optString("networktype");
    }

    public String getOperatorType(Context context) {
        // Reads the same network info as getNetworkType but returns operatortype and logs it.
        JSONObject netWorkInfo = OperatorClient.getInstance(context).getNetworkInfo(context);
        String operatortype = netWorkInfo.optString("operatortype");
        netWorkInfo.optString("networktype");
        Logger.e("RichAuth", "operatorType：" + operatortype);
        return operatortype;
    }

    public void init(Context context, String appId, InitCallback callback, Long timeout) {
        // The fields must be set before initSdk, which reads context, appId and timeout; the queue
        // is created first so the init request goes into it. timeout must not be null, because it
        // is unboxed.
        this.context = context;
        this.appId = appId;
        this.timeout = timeout;
        this.loginHelper = new LoginHelper(this);
        this.operatorClient = OperatorFactory.createQueue(this.context);
        initSdk(callback);
        OperatorClient.getInstance(this.context).timeout = timeout;
        SdkFlags.initialized = true;
        SdkHelper.init(context);
    }

    public void startAuth(Activity activity, ResultListener listener, PageListener page) {
        // get() called right after creating the reference returns page itself, so the field holds
        // page directly.
        this.pageListener = (PageListener) new SoftReference<>(page).get();
        TimeUtil.recordStartTime(activity, System.currentTimeMillis());
        this.resultListener = listener;
        // Auth starts only when a pre-login has succeeded and initState is 2; otherwise it fails
        // with 50006 or 60002.
        if (preLoginDone) {
            if (initState != 2) {
                listener.onLoginFailure(ErrorFactory.create(50006, "预登录返回的运营商标记错误"));
                return;
            }
            this.loginHelper.operator.startAuth(activity, this.selectedCarrier, this.pageListener);
            return;
        }
        listener.onLoginFailure(ErrorFactory.create(60002, "未预登录，请先预登录"));
    }

    public void login(final Activity activity, LoginCallback callback) {
        // The callback is stored before the 1500 ms throttle check, so a throttled call still
        // replaces it.
        this.loginCallback = callback;
        long currTime = System.currentTimeMillis();
        if (currTime - this.lastLoginClickTime < 1500L) {
            return;
        }
        this.lastLoginClickTime = currTime;
        int i = this.initState;
        if (i == -2) {
            initSdkQuietly();
            this.loginCallback.onFailure(ErrorFactory.create(50001, "预登录，初始化未完成，请稍候"));
        } else if (i == -1) {
            initSdkQuietly();
            this.loginCallback.onFailure(this.initError);
        } else {
            InitConfig initConfig = this.initInfo;
            if (initConfig == null) {
                initSdkQuietly();
                this.loginCallback.onFailure(ErrorFactory.create(50002, "初始化运营商参数为空"));
            } else if (initConfig.carriers == null || this.initInfo.carriers.size() == 0) {
                initSdkQuietly();
                this.loginCallback.onFailure(ErrorFactory.create(50003, "初始化返回的参数为空"));
            } else {
                JSONObject netWorkInfo = OperatorClient.getInstance(activity).getNetworkInfo(activity);
                String operatorType = netWorkInfo.optString("operatortype");
                String networkType = netWorkInfo.optString("networktype");
                if (operatorType.equals("1")) {
                    this.operatorCode = "2";
                } else if (operatorType.equals("2")) {
                    this.operatorCode = "3";
                } else if (operatorType.equals("3")) {
                    this.operatorCode = "1";
                }
                // Unlike preLogin, operator type "0" or network type "0" fails here with 81010,
                // and initState is left unchanged.
                if ("0".equals(operatorType) || networkType.equals("0")) {
                    this.loginCallback.onFailure(ErrorFactory.create(81010, "预登录失败，不能识别运营商，移动网络未开启"));
                    return;
                }
                // The state is set to 2 and errorNotify is reset, so a pre-login failure from this
                // login reaches loginCallback.
                this.initState = 2;
                this.errorNotify = true;
                this.loginHelper.operator.login(activity, this.selectedCarrier);
            }
        }
    }
}
