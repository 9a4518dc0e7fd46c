package com.obralin.youcaichuguo

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.BitmapFactory
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bytedance.sdk.open.aweme.base.ImageObject
import com.bytedance.sdk.open.aweme.base.MediaContent
import com.bytedance.sdk.open.aweme.base.ShareParam
import com.bytedance.sdk.open.aweme.base.TitleObject
import com.bytedance.sdk.open.aweme.base.VideoObject
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.google.gson.Gson
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig
import com.tencent.ocr.sdk.common.CustomConfigUi
import com.tencent.ocr.sdk.common.ISDKKitResultListener
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener
import com.tencent.ocr.sdk.common.OcrModeType
import com.tencent.ocr.sdk.common.OcrSDKConfig
import com.tencent.ocr.sdk.common.OcrSDKKit
import com.tencent.ocr.sdk.common.OcrType
import com.tencent.ocr.sdk.entity.IdCardOcrResult
import com.tencent.ocr.sdk.entity.OcrProcessResult
import com.xingin.xhssharesdk.XhsShareSdkTools
import com.xingin.xhssharesdk.callback.XhsShareCallback
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import com.xingin.xhssharesdk.model.sharedata.XhsVideoInfo
import com.xingin.xhssharesdk.model.sharedata.XhsVideoResourceBean
import com.obralin.youcaichuguo.douyinapi.DouYinEntryActivity
import app.auth.PageListener
import app.auth.RichAuthManager
import callback.InitCallback
import callback.LoginCallback
import callback.ResultListener
import permission.ErrorResult
import permission.MapListResult
import util.Logger
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.Locale

class MainActivity : FlutterActivity() {

    /**
     * Becomes true only in the XhsShareSdk register onSuccess; while it is false, each
     * tx_login_register calls registerXhsSdk again, and an onError leaves it false for that retry.
     */
    var xhsRegistered = false
    /**
     * Set in onInitSuccess right after preLogin is started, so it can be true while the pre-login
     * is still pending or has failed. While false, tx_login_register runs initOneKeyLogin again
     * with its Result; once true, that call is answered true at once.
     */
    var initSuccess = false
    /**
     * Written only by the two preLogin callbacks. It decides whether tx_login opens an auth page
     * or answers "" at once, what tx_can_login reports, and whether hidden dismisses the loading
     * dialog.
     */
    var preLoginSuccess = false
    /**
     * Mirrors the auth page checkbox through onLoading(isCheck) and is set true by
     * showAgreementDialog's onAgree. The iv_wechat, iv_qq and iv_weibo buttons of createOauthView
     * only call Dart while it is true.
     */
    var agreementChecked = false

    /**
     * lateinit, set in configureFlutterEngine. onCreate's intent branch and the buttons built by
     * createOauthView and createOneKeyView call invokeMethod on it, so it must be set before they
     * run or the read throws UninitializedPropertyAccessException.
     */
    lateinit var channel: MethodChannel
    /**
     * Each tx_login replaces it. An auth page opened by an earlier tx_login still holds its own
     * Result through its listeners and buttons, while tx_login_success only reaches the newest
     * one.
     */
    lateinit var loginResult: MethodChannel.Result
    /**
     * Used by the two DouYin share calls and answered within the same call with the Boolean that
     * the request call returns, without waiting for any later response.
     */
    var shareResult:MethodChannel.Result?=null
    /**
     * Answered only from the share callback that registerXhsSdk installs: false on onError or
     * onError2, true on onSuccess. Each share call overwrites it, so the callback answers the
     * latest share.
     */
    var xhsShareResult:MethodChannel.Result?=null
    /**
     * Answered by the response listener that initKwaiSdk sets: true when resp.a is 1 and false
     * otherwise.
     */
    var kwaiShareResult:MethodChannel.Result?=null
    /**
     * Overwritten by each startLocation call and answered from the location listener with a map of
     * coordinates and, when an address is found, place names.
     */
    var locationResult:MethodChannel.Result?=null

    /**
     * Parsed from R.string.imAppId with toInt in onCreate, so a non-numeric value throws
     * NumberFormatException there; registerImPush only logs it.
     */
    var imAppId=0
    /**
     * Read from R.string.oneKeyLogin in onCreate and compared with two fixed values to set
     * useProdConfig.
     */
    var oneKeyAppId=""
    var imAppSecret=""
    /**
     * Both paths are first read in onCreate from the keys flutter.login_back_video_path and
     * flutter.login_back_image_path; createOauthView reads the keys again when a path is still
     * null or empty.
     */
    var loginBackVideoPath:String?=""
    var loginBackImagePath:String?=""

    /**
     * Set by startLocationUpdates and used by stopLocationUpdates to remove the listener; it stays
     * null until the first start.
     */
    private var locationManager: LocationManager? = null
    private var lastLocation: Location? = null
    /**
     * Built anew by each startLocationUpdates that finds a provider; earlier listeners are removed
     * first through stopLocationUpdates.
     */
    private var locationListener: LocationListener? =null

    /**
     * 0 until preLogin reads the operator type: key "1", "2" or "3" gives that number, and any
     * other key leaves the previous value. It is passed to AgreementDialog as its type.
     */
    var operatorType=0
    /**
     * Chooses the auth page in tx_login: true opens showLoginPage with createOauthView, and false
     * opens showOneKeyLoginPage with createOneKeyView. It defaults to true, and onCreate keeps it
     * true unless oneKeyAppId equals the second compared value.
     */
    var useProdConfig=true
    /**
     * Made lazily by showLoadingDialog and set back to null by dismissLoadingDialog, so the next
     * show builds a new dialog with the context given at that time.
     */
    var loadingDialog:LoadingDialog?=null

    /**
     * null until the first badge is posted, then 1001; showXiaoMiBadge cancels that id before
     * posting the next one.
     */
    private var badgeNotificationId:Int?=null
    /**
     * Created by initKwaiSdk. shareKwaiPictures and shareKwaiVideo dereference it with !!, so
     * initKwaiSdk must have run first, through firstInstall or tx_login_register.
     */
    private var kwaiSdk:ml.d_2?=null
    /**
     * This is the file the Flutter shared_preferences plugin writes, where each Dart key is stored
     * with the flutter. prefix; the keys read here begin with flutter. for that reason.
     */
    var prefs: SharedPreferences? = null



    /**
     * result is answered false on init failure. On success it is passed on to preLogin, which answers
     * it.
     */
    private fun initOneKeyLogin(result: MethodChannel.Result? = null){
             // The app id comes from R.string.oneKeyLogin, the same value onCreate keeps in
             // oneKeyAppId.
             RichAuthManager
                .getInstance()
                .init(applicationContext, getString(R.string.oneKeyLogin), object : InitCallback {
                    override fun onInitFailure(errorMsg: String) {
                        Log.e(
                            "RichAuth",
                            "onInitFailure: ")
                        // result is null when onCreate starts the SDK, so a failure then is only
                        // logged, and initSuccess stays false for a later tx_login_register to
                        // retry.
                        result?.success(false)
                    }
                    override fun onInitSuccess() {
                        Log.e("RichAuth", "onInitSuccess: ")
                        // Runs before initSuccess is set, so the reply to result depends on the
                        // pre-login outcome, not on this init.
                        preLogin(result)
                        initSuccess=true;
                    }
                }, 10000)
    }
    /**
     * preLoginSuccess gates tx_login, tx_can_login and hidden. result receives the pre-login outcome.
     * After tx_login_fail and tx_logout it is called with null, which refreshes the state without
     * replying.
     */
    private fun preLogin(result: MethodChannel.Result? = null){ // 登录请求预取号
        // Started with this activity. Each callback overwrites preLoginSuccess, so a failed
        // refresh after tx_logout turns an earlier success into false.
        RichAuthManager
            .getInstance()
            .login(this,
                object : LoginCallback{
                    override fun onFailure(errorMsg: String) {
                        Logger.e("预登录失败:${errorMsg}")
                        preLoginSuccess=false
                        result?.success(false)
                    }
                    override fun onSuccess() {
                        Logger.e("预登录成功")
                        preLoginSuccess=true
                        result?.success(true)
                    }
                })
        // Read right after login is started, without waiting for its callback.
        var key = RichAuthManager.getInstance().getOperatorType(applicationContext);
        Log.e("preLogin", "preLogin--operator: "+key)
        // Example: key "2" gives operatorType 2; null or any other text keeps the value already
        // set.
        when (key) {
            "1"->operatorType=1
            "2"->operatorType=2
            "3"->operatorType=3
        }
    }

    /**
     * Points at the Dart function main in the bundle path that the FlutterLoader resolves.
     */
    fun getDartEntrypoint(): DartExecutor.DartEntrypoint {
        val loader = FlutterInjector.instance().flutterLoader()
        return DartExecutor.DartEntrypoint(loader.findAppBundlePath(), "main")
    }

    fun registerImPush(){
        Log.e("MainActivity", "-------------registerPush--"+imAppId+"--");
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("MainActivity", "-------------onCreate");
         // The launch intent's action is reported to Dart as IntentACTION with ACTION_VIEW,
         // ACTION_SEND or ACTION_MAIN; other actions, or no action, send nothing. These calls read
         // the lateinit channel, so configureFlutterEngine must already have set it.
         val action: String? = this.intent.action
        if (action != null) {
            when (action) {
                Intent.ACTION_VIEW->
                {
                    Log.e("MainActivity", "-------------ACTION_VIEW");
                    channel.invokeMethod("IntentACTION","ACTION_VIEW");
                }
                Intent.ACTION_SEND->
                {
                    Log.e("MainActivity", "-------------ACTION_SEND");
                    channel.invokeMethod("IntentACTION","ACTION_SEND");
                }
                Intent.ACTION_MAIN->
                {
                    // extras becomes the text "null" when the intent carries no extras, so the
                    // contains test below is then false.
                    val extras = this.intent.extras?.toString() ?: "null"
                    Log.e("MainActivity", "-------------ACTION_MAIN${this.intent.getCategories()}---");
                    Log.e("MainActivity", "-------------extras===${extras}---");
                    // A launch whose extras text contains a Bundle starting with the JMessageExtra
                    // key is reported as ACTION_VIEW; any other ACTION_MAIN launch is reported as
                    // ACTION_MAIN.
                    if (extras.contains("Bundle[{JMessageExtra")){
                        Log.e("MainActivity", "-------------ACTION_VIEW---");
                        channel.invokeMethod("IntentACTION","ACTION_VIEW");
                    }else{
                        channel.invokeMethod("IntentACTION","ACTION_MAIN");
                        Log.e("MainActivity", "-------------ACTION_MAIN---");
                    }
            }

            }
        }
        oneKeyAppId=getString(R.string.oneKeyLogin)
        // The first compared id keeps useProdConfig true, the second sets it false, and any other
        // id leaves the default true.
        if (oneKeyAppId=="<ONE_KEY_LOGIN_APP_ID_1>"){
            useProdConfig=true
        }else if(oneKeyAppId=="<ONE_KEY_LOGIN_APP_ID_2>"){
            useProdConfig=false
        }
        imAppId=getString(R.string.imAppId).toInt();
        imAppSecret=getString(R.string.imAppSecret);
        // 初始化步骤
        prefs=this.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        // A missing key reads as "0". Only "1" starts the one-key login, XhsShareSdk, kwaiSdk and
        // the DouYin SDK here; otherwise they wait for tx_login_register from Dart.
        var firstInstall = prefs?.getString("flutter.firstInstall", "0")
        Log.e("MainActivity", "-------------firstInstall--"+firstInstall);
        if (firstInstall=="1"){
            initOneKeyLogin()
            registerXhsSdk()
            initKwaiSdk()
            initDouYinSdk()
        }
        // Cached for createOauthView; an empty value makes that method look in the preferences
        // again when the page is built.
        loginBackVideoPath= prefs?.getString("flutter.login_back_video_path","")
        loginBackImagePath= prefs?.getString("flutter.login_back_image_path","")
        Log.e("MainActivity", "-------------videoPath--"+loginBackVideoPath+"---"+loginBackImagePath);
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {  //和dart交互的频道，交互的消息通道
        super.configureFlutterEngine(flutterEngine)

        Log.e("MainActivity", "-------------configureFlutterEngine");
        // The channel name must match the one the Dart side opens; calls on any other name never
        // reach this handler.
        channel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "plugin_obralin_youcaichuguo")
        // The handler runs on the main thread. Each branch either answers result at once, stores
        // it for a later callback, or does not touch it.
        channel.setMethodCallHandler { call, result ->
            if (call.method == "tx_login_register") {
                // A first call initializes the SDK and lets preLogin answer. A repeat after a
                // successful init answers true at once, even if the pre-login failed.
                if (!initSuccess){
                    initOneKeyLogin(result);
                }else{
                    result.success(true)
                }
                // Registration is retried on each call until its onSuccess sets xhsRegistered.
                if (!xhsRegistered){
                    registerXhsSdk()
                }
                // These two run on every call, so kwaiSdk is replaced by a new instance and its
                // response listener is set again.
                initKwaiSdk();
                initDouYinSdk();
            }
            else if (call.method == "imSDKInit") {
                registerImPush()
            }
            else if (call.method == "firstInstallAgree") {
                // 无需处理
            }
            else if (call.method == "tx_can_login") {
                // Reports the flag as it is now; while a pre-login is still pending, it reads
                // false or the outcome of the previous one.
                result.success(preLoginSuccess);
            }

            else if (call.method == "tx_login") {
                // loginResult is kept so that tx_login_success can answer it with true. Without a
                // successful pre-login, the call is answered "" at once and no page opens. The
                // page's buttons, its token callbacks and tx_login_success may each answer it;
                // only the first answer is sent.
                loginResult=FirstReply(result);
                Log.e("RichAuth", "onMethodCall:---tx_login ")
                // The first else belongs to the inner if and the last one to the outer. Example:
                // preLoginSuccess true and useProdConfig false opens showOneKeyLoginPage;
                // preLoginSuccess false answers "" whatever useProdConfig is.
                if (preLoginSuccess)
                    if (useProdConfig){
                        showLoginPage(loginResult);
                    }else{
                        showOneKeyLoginPage(loginResult);
                    }
                else
                    loginResult.success("");
            }
            else if (call.method == "tx_login_success") {
                Log.e("RichAuth", "onMethodCall:---tx_login_success ")
                // This needs an earlier tx_login, because loginResult is lateinit. A tx_login that
                // is already answered (token, code login, close) gets nothing more.
                loginResult.success(true);
                // Closes the dialog that onAuthStart opened and calls clearListeners, as the close
                // buttons and onResume also do.
                dismissLoadingDialog();
                RichAuthManager.getInstance().clearListeners()
            }
            else if (call.method == "hidden") {
                // Only acts after a successful pre-login; otherwise the call changes nothing.
                if (preLoginSuccess){
                    dismissLoadingDialog();
                    RichAuthManager.getInstance().clearListeners()
                }
            }
            else if (call.method == "tx_login_fail") {
                // A new pre-login replaces the one just used, so the next tx_login reads a fresh
                // preLoginSuccess.
                preLogin(null)
            }
            else if (call.method == "tx_logout") {
                preLogin(null)
            }
            else if (call.method == "tx_ocr_init") {
                // Each call configures OcrSDKKit again; the id_card_identification calls start
                // captures on that configured instance.
                initOcrSdk()
            }
            else if (call.method == "id_card_identification_front") {
                // Answered with a JSON string from the OCR listener; a user cancel leaves the call
                // unanswered.
                recognizeIdCardFront(result);
            }
            else if (call.method == "id_card_identification_back") {
                recognizeIdCardBack(result);
            }else if (call.method == "jumpToAppMarket") {
                openAppMarket();
            }else if (call.method == "checkLocationService") {
                // When both providers are off, the settings dialog is shown and false is sent
                // right away; what the user then picks is not reported back.
                if (isLocationEnabled()){
                    result.success(true)
                }else{
                    showLocationSettingsDialog()
                    result.success(false)
                }
            }else if (call.method == "refreshRecentlyDir") {
                // Missing arguments become "" and are passed on without checks.
                val filePath = call.argument<String>("filePath")?:""
                val url = call.argument<String>("url")?:""
                val file=File(filePath)
                refreshRecentlyDir(file,url)
            }
            else if (call.method == "startLocation") {
                // A second startLocation before the first fix replaces the stored Result, so only
                // the newest call is answered.
                locationResult=result;
               startLocationUpdates()
            }
            else if (call.method == "stopLocation") {
               // Removes the listener without answering the pending locationResult.
               stopLocationUpdates()
            }
            else if (call.method == "setXiaoMiBadgeNum") {
                val num = call.argument<Int>("num")?:0
                // 0, a missing num or a negative value does nothing, so a badge notification
                // already posted stays.
                if (num>0){
                    showXiaoMiBadge(num);
                }
            }
            else if (call.method == "showTopView") {
                // 无需处理
            }
            else if (call.method == "getAppCacheData") {
                getAppCacheData(result);
            } else if (call.method == "isXhsInstalled") {
                result.success(isXhsInstalled(getContext()));
            }
            else if (call.method == "shareXHSImage") {
                // Stored before the share starts; the XhsShareSdk callback set in registerXhsSdk
                // answers it.
                xhsShareResult = result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                // A missing images argument becomes an empty list, which still builds a note, with
                // no images.
                val mImagePaths = call.argument<List<String>?>("images")?: emptyList()
                 shareXiaoHongShuPictures(title,content,mImagePaths)
            }
            else if (call.method == "shareXHSVideo") {
                // Stored the same way as for shareXHSImage, so the two kinds of share share one
                // pending Result.
                xhsShareResult=result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                val videoUrl = call.argument<String?>("videoUrl")?:""
                val coverUrl = call.argument<String?>("coverUrl")?:""
                shareXiaoHongShuVideo(title,content,videoUrl,coverUrl)
            }
            else if (call.method == "isKuaishouInstalled") {
                result.success(true);
            } else if (call.method == "shareKWaiImage") {
                Log.e("MainActivity", "onMethodCall: shareKWaiImage")
                // Stored for the response listener that initKwaiSdk sets.
                kwaiShareResult=result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                val mImagePaths = call.argument<List<String>?>("images")?: emptyList()
                Log.e("MainActivity", "onMethodCall: shareKWaiImage--${mImagePaths}")
                shareKwaiPictures(title,content,mImagePaths as ArrayList<String>)
            }
            else if (call.method == "shareKWaiVideo") {
                kwaiShareResult=result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                val videoUrl = call.argument<String?>("videoUrl")?:""
                val coverUrl = call.argument<String?>("coverUrl")?:""
                Log.e("MainActivity", "onMethodCall: shareKWaiVideo--${videoUrl}")
                shareKwaiVideo(title,content,videoUrl,coverUrl)
            }
            else if (call.method == "isDouyinInstalled") {
                result.success(isDouyinInstalled(getContext()));
            }
            else if (call.method == "shareDouYinImage") {
                // Answered at the end of shareDouYinImage with the Boolean that the request call
                // returns.
                shareResult=result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                val mImagePaths = call.argument<List<String>?>("images")?: emptyList()
                Log.e("MainActivity", "onMethodCall: shareKWaiImage--${mImagePaths}")
                shareDouYinImage(title,content,mImagePaths as ArrayList<String>)
            }
            else if (call.method == "shareDouYinVideo") {
                shareResult=result;
                val title = call.argument<String?>("title")?:""
                val content = call.argument<String?>("content")?:""
                val videoUrl = call.argument<String?>("videoUrl")?:""
                val coverUrl = call.argument<String?>("coverUrl")?:""
                Log.e("MainActivity", "onMethodCall: shareKWaiVideo--${videoUrl}")
                shareDouYinVideo(title,content,videoUrl,coverUrl)
            }
            else if (call.method == "deleteFileFromContentUri") {
                // A missing uri parses "" into an empty Uri, which the query in deleteFileFromUri
                // then receives.
                val uri= Uri.parse(call.argument<String?>("uri") ?: "");
                // Exceptions from the query or the deletes are not caught in this branch.
                result.success(deleteFileFromUri(getContext(),uri));
            }
            else if (call.method == "add_calendar") {
                try {
                    val calendarsResult = CalendarHelper.getCalendars(getContext());
                    if (calendarsResult is MapListResult) {
                        val list = calendarsResult.list
                        if (list.isNotEmpty()) {
                            // The calendarId Dart sent is overwritten with the first calendar from
                            // getCalendars before parsing. When that list is empty, nothing is added and the
                            // call is answered with an error.
                            val map = (call.arguments as Map<String,Any?>).toMutableMap()
                            map["calendarId"]=list.first()["calendarId"]
                            Log.e("", "onMethodCall: add_calendar----${map}")
                            // A parse failure or a bad cast of call.arguments throws into the
                            // catch below and is answered as invalid_data.
                            val event = CalendarEventParser.parse(map)
                            // Success answers the new event id as a plain string; update_calendar
                            // answers a map instead.
                            when (val eventResult = CalendarHelper.addEvent(getContext(), event)) {
                                is EventResult -> result.success(eventResult.event.eventId.toString())
                                is ErrorResult -> result.error(
                                    eventResult.error
                                        .code, eventResult.error.message, null
                                )
                            }
                        } else {
                            result.error("404", "no calendar on the device", null)
                        }
                    }else if (calendarsResult is ErrorResult) {
                        result.error(
                            calendarsResult.error
                                .code, calendarsResult.error.message, null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.error(
                        "invalid_data", e.message, null
                    )
                }
            }
            else if (call.method == "update_calendar") {
                try {
                    val calendarsResult = CalendarHelper.getCalendars(getContext());
                    if (calendarsResult is MapListResult) {
                        val list = calendarsResult.list
                        if (list.isNotEmpty()) {
                            val map = (call.arguments as Map<String,Any?>).toMutableMap()
                            // As in add_calendar, the device's first calendar replaces any
                            // calendarId that Dart sent.
                            map["calendarId"]=list.first()["calendarId"]
                            Log.e("", "onMethodCall: update_calendar----${map}")
                            val event = CalendarEventParser.parse(map)
                            // Unlike add_calendar, success answers a map with a single eventId
                            // entry.
                            when (val eventResult = CalendarHelper.updateEvent(getContext(), event)) {
                                is EventResult -> result.success(
                                    hashMapOf(
                                        "eventId" to eventResult.event.eventId.toString()
                                    )
                                )
                                is ErrorResult -> result.error(
                                    eventResult.error.code, eventResult.error.message, null
                                )
                            }
                        } else {
                            result.error("404", "no calendar on the device", null)
                        }
                    }else if (calendarsResult is ErrorResult) {
                        result.error(
                            calendarsResult.error.code, calendarsResult.error.message, null
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    result.error(
                        "invalid_data", e.message, null
                    )
                }
            }
            else if (call.method == "delete_calendar") {
                try {
                    // eventId may be null and is passed to deleteEvent unchanged. The
                    // DeletedEventResult branch replies with its eventId as it is.
                    val eventId= (call.arguments as Map<String, Any?>)["eventId"] as String?
               val eventResult=  CalendarHelper.deleteEvent(getContext(),eventId)
                    // Three outcomes: an EventResult and a DeletedEventResult both answer a map
                    // holding eventId, and an ErrorResult answers its code and message as a
                    // channel error.
                    when (eventResult) {
                        is EventResult -> result.success(
                            hashMapOf(
                                "eventId" to eventResult.event.eventId.toString()
                            )
                        )
                        is ErrorResult -> result.error(
                            eventResult.error.code, eventResult.error.message, null
                        )
                        is DeletedEventResult -> result.success(
                            hashMapOf(
                                "eventId" to eventResult.eventId
                            )
                        )
                    }
                } catch (e: Exception) {
                    // A non-map argument or a non-String eventId fails its cast and ends here as
                    // invalid_data.
                    e.printStackTrace()
                    result.error(
                        "invalid_data", e.message, null
                    )
                }
            }
        }
    }


    /**
     * Resolves a content Uri to a file path through the DATA column, deletes that file and then
     * the Uri's row, and returns whether the file itself was deleted.
     */
    fun deleteFileFromUri(context: Context, fileUri: Uri): Boolean {
        val contentResolver = context.contentResolver
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(fileUri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
            // No cursor or no row means nothing is deleted and false is returned.
            if (cursor == null || !cursor.moveToFirst()) {
                return false
            }
            val fileIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            val filePath = cursor.getString(fileIndex)
            val file = File(filePath)
            // The file is deleted before the row. The row is deleted even when the file delete
            // fails, and the returned value ignores how many rows were removed.
            val deleted = file.delete()
            contentResolver.delete(fileUri, null, null)
            return deleted
        } finally {
            // Closes the cursor on every path, including the early false return and thrown
            // exceptions.
            cursor?.close()
        }
    }



    /**
     * Registers a file that is already on disk with DownloadManager, so it is listed with other
     * downloads. The mime type comes from the url's extension. When the url has none, the
     * extension is "" and the lookup gives null, so the generic binary type is given instead,
     * since DownloadManager refuses a null one. The file name is used as both title and
     * description, and no notification is shown. The length is read at call time.
     */
    private fun refreshRecentlyDir(file: File,url:String){
        Log.e("RichAuth", "refreshRecentlyDir-${file.absolutePath}")
        val fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url)
        Log.e("RichAuth", "extension-${fileExtensionFromUrl}")
        val mimeType = fileExtensionFromUrl?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                it
            )
        } ?: "application/octet-stream"
        Log.e("RichAuth", "mimeType-${mimeType}")
        val downloadManager = getContext().getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        // The third argument, true, lets the media scanner pick up the file.
        downloadManager.addCompletedDownload(file.name, file.name,
            true, mimeType, file.absolutePath, file.length(), false)
    }

    /**
     * On API 33 and above the address arrives in listener, which must not be null there, and this
     * returns null. Below that, the blocking lookup returns the first of at most 1 address with
     * subLocality cleared. An IOException or an empty list also gives null. context must not be
     * null.
     */
    fun reverseGeocode(context:Context?,latitude: Double, longitude: Double, listener: Geocoder.GeocodeListener?): Address? {
        val locale = Locale.getDefault() // 获取当前语言
        val geocoder = Geocoder(context!!, locale)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The asynchronous lookup returns nothing here, so the method falls through to
                // return null and the caller gets the address only through the listener.
                geocoder.getFromLocation(latitude, longitude, 1, listener!!)
            } else {
                val addresses = geocoder.getFromLocation(latitude, longitude, 1)
                if (addresses!!.size > 0) {
                    val address = addresses[0]
                    // subLocality is blanked before returning; the caller in startLocationUpdates
                    // reads only countryName, adminArea and locality.
                    address.subLocality=""
                    return address
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Answers with the map AppCache.getCacheData builds for this activity, unchanged.
     */
    private fun getAppCacheData(result: MethodChannel.Result) {
        val map =AppCache.getCacheData(this)
        Log.e("MainActivity", "-------------map--" +map+ "---")
       result.success(map);
    }

    private fun isXhsInstalled(context: Context) :Boolean{
     return  XhsShareSdkTools.isXhsInstalled(context)
    }

    private fun isDouyinInstalled(context: Context) :Boolean{
        return q7.e.a(this).isAppInstalled()
    }

     /**
      * Builds the custom layer for showLoginPage. result is the FirstReply from tx_login, so the
      * close and code-login buttons here can answer the login call, and the first answer wins.
      */
     private fun createOauthView(c: Context, layoutId: Int,result: MethodChannel.Result): View {
        // oauthRootView only serves as the parent for inflation so that csRoot gets
        // ConstraintLayout params; it is not attached, and csRoot is what this returns.
        val oauthRootView = ConstraintLayout(c)
        oauthRootView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        val csRoot = LayoutInflater.from(c).inflate(layoutId, oauthRootView, false) as ConstraintLayout
        val videoView: VideoView =csRoot.findViewById(R.id.v_video)
        // A path cached in onCreate plays straight away and loops by restarting on completion;
        // this branch does not mute the sound.
        if (loginBackVideoPath != null&&loginBackVideoPath!!.isNotEmpty()) {
            videoView.setVideoURI(Uri.parse(loginBackVideoPath))

            // 循环播放
            videoView.setOnCompletionListener {
                videoView.start()
            }
            // 开始播放
            videoView.start()
        } else {
            // The cached video path was null or empty, so the preferences are read again in case
            // Dart has saved one since onCreate.
            val sharedPreferences = getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
            loginBackVideoPath=sharedPreferences.getString("flutter.login_back_video_path","")
            Log.e("MainActivity", "-----getContentView--------videoPath--"+loginBackVideoPath)
            if (loginBackVideoPath != null&&loginBackVideoPath!!.isNotEmpty()) {
                videoView.setVideoURI(Uri.parse(loginBackVideoPath))
                // The player is muted once prepared only in this branch.
                videoView.setOnPreparedListener { mp ->
                    mp.setVolume(0f, 0f) // 静音
                }
                // 循环播放
                videoView.setOnCompletionListener {
                    videoView.start()
                }
                // 开始播放
                videoView.start()
            } else { // 不存在或者为空
                // With no video, the VideoView is hidden and a background image shows instead; its
                // path is read again from the preferences when the cached one is empty.
                videoView.visibility=View.GONE
                if (loginBackImagePath == null||loginBackImagePath!!.isEmpty()){
                    loginBackImagePath=sharedPreferences.getString("flutter.login_back_image_path","")
                }
                val imageView = csRoot.findViewById<ImageView>(R.id.iv_bg)
                // A saved image path is loaded with Glide; otherwise the bundled ic_login_bg
                // drawable is decoded and set.
                if (loginBackImagePath != null&&loginBackImagePath!!.isNotEmpty()) {
                    imageView.visibility=View.VISIBLE
                    Glide.with(c).load(loginBackImagePath).into(imageView);
                }else{
                    val background = BitmapFactory.decodeResource(resources, R.drawable.ic_login_bg)
                    imageView.setImageBitmap(background)
                }
            }
        }
        val navClose: ImageView = csRoot.findViewById(R.id.nav_close)
        // Closing answers the login call with false after clearListeners.
        navClose.setOnClickListener {
            Logger.e("退出页面")
            RichAuthManager.getInstance().clearListeners()
            result.success(false)
        }
        val codeLoginButton: ImageView = csRoot.findViewById(R.id.iv_code)
        // Code login answers "", the same value tx_login sends when there is no pre-login.
        codeLoginButton.setOnClickListener {
            result.success("")
        }
        val wechatLoginButton: ImageView = csRoot.findViewById(R.id.iv_wechat)
        // The three social buttons send their channel method only while agreementChecked is true;
        // otherwise a toast asks for consent and nothing goes to Dart. Each invokeMethod passes ""
        // and no reply callback.
        wechatLoginButton.setOnClickListener {
            if (agreementChecked){
                channel.invokeMethod("weChat_login","");
            }else{
                Toast.makeText(this, "请同意协议条款", Toast.LENGTH_SHORT).show();
            }
        }
        val qqLoginButton: ImageView = csRoot.findViewById(R.id.iv_qq)
        qqLoginButton.setOnClickListener {
            if (agreementChecked){
                channel.invokeMethod("qq_login","");
            }else{
                Toast.makeText(this, "请同意协议条款", Toast.LENGTH_SHORT).show();
            }
        }
        val weiboLoginButton: ImageView = csRoot.findViewById(R.id.iv_weibo)
        weiboLoginButton.setOnClickListener {
            if (agreementChecked){
                channel.invokeMethod("weibo_login","");
            }else{
                Toast.makeText(this, "请同意协议条款", Toast.LENGTH_SHORT).show();
            }
        }
        return csRoot
    }

    /**
     * Does nothing when no dialog exists; otherwise dismisses it and clears the field, so
     * showLoadingDialog later builds a fresh one.
     */
    private fun dismissLoadingDialog(){
        if (loadingDialog!=null){
            loadingDialog?.dismiss();
            loadingDialog=null;
        }
    }

    /**
     * Registers with the key R.string.xiaoHongShuAppKey, with logging on and the cache cleared
     * after each share, then installs the share callback that answers xhsShareResult.
     */
    private fun registerXhsSdk() {
        // 初始化分享 SDK
        XhsShareSdk.registerApp(
            getContext(),
            getString(R.string.xiaoHongShuAppKey),
            XhsShareGlobalConfig()
                // 开启日志
                .setEnableLog(true)
                // 分享完成后清除缓存
                .setClearCacheWhenShareComplete(true),
            object : XhsShareRegisterCallback {
                // Only logs; xhsRegistered stays false, so tx_login_register tries again.
                override fun onError(errorCode: Int, errorMessage: String, exception: Exception?) {
                    Log.e(
                        "xhs", "onError: " + "注册失败！" + "errorCode: " + errorCode + " errorMessage: " + errorMessage + " exception: " + exception
                    )
                }
                override fun onSuccess() {
                    Log.e(
                        "xhs", "onSuccess: " + "注册成功！"
                    )
                    xhsRegistered=true;
                }
            })
        // 设置所有的分享回调
        XhsShareSdk.setShareCallback(object : XhsShareCallback {
            // This callback object is set again on every registerXhsSdk call. Each of its methods
            // answers whatever xhsShareResult holds when a share ends.
            override fun onError(sessionId: String, errorCode: Int, errorMessage: String, exception: Throwable?) {
                Log.e(
                    "xhs", "onError: 分享失败!! " + "$sessionId $errorCode $errorMessage $exception"
                )
                xhsShareResult?.success(false);
            }

            // The second error form also answers false; shareFailureType is only logged.
            override fun onError2(sessionId: String, errorCode: Int, shareFailureType: Int, errorMessage: String, exception: Throwable?) {
                Log.e("xhs","onError: 分享失败!! " + "$sessionId $errorCode $shareFailureType $errorMessage $exception")
                xhsShareResult?.success(false);
            }
            override fun onSuccess(sessionId: String?) {
                Log.e("xhs", "onSuccess: " + "分享成功！！！")
                xhsShareResult?.success(true);
            }
        })
    }


    /**
     * Opens this package's details page through a market: URI. startActivity throws
     * ActivityNotFoundException when no app handles that scheme, and nothing here catches it.
     */
    fun openAppMarket(){
        val packageName: String = getContext().packageName
        val uri: Uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }



    /**
     * The confirm button opens the system location settings, and any exception from startActivity
     * is caught and printed; cancel runs no code.
     */
    fun showLocationSettingsDialog() {
        TipDialog(this)
            .setOnDialogClickListener(object : TipDialog.OnDialogClickListener {
                override fun onConfirm() {
                    try {
                        val intent =
                            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onCancel() {
                }
            })
            .setTitleText("提示")
            .setMessageText("定位服务已关闭，是否打开？")
            .setConfirmText("去打开")
            .setCancelText("取消")
            .setCancelTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_2A2A2A
                )
            )
            .setConfirmTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_4B71F2
                )
            )
            .show()
    }



    /**
     * Checks only the provider switches, not permissions. Example: GPS off and network on gives
     * true; both off gives false.
     */
    fun isLocationEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsEnabled || networkEnabled
    }

    /**
     * Shown when useProdConfig is false. Its layer comes from createOneKeyView, whose buttons send
     * code_login or password_login to Dart and never answer result, so here result is answered
     * only by onTokenSuccess.
     */
    private fun showOneKeyLoginPage(result: MethodChannel.Result) {
        // 开启授权页页面
        val oauthConfig = PageListener.Builder()
        val customizedContentView = createOneKeyView(this, R.layout.oauth_root_view2)
        oauthConfig.setContentView(customizedContentView)
        oauthConfig.setStatusBar(Color.TRANSPARENT, true)
        oauthConfig.setNavHidden(false)
        oauthConfig.setNumberColor(Color.BLACK)
        oauthConfig.setNumberSize(22, true)
        // Offsets are dimension resources in px, converted to dp with ScreenUtil.pxToDp before the
        // builder gets them.
        oauthConfig.setNumberOffsetX(ScreenUtil.pxToDp(this,resources.getDimensionPixelSize(R.dimen.dp_120)))
        oauthConfig.setNumberOffsetY(ScreenUtil.pxToDp(this, resources.getDimensionPixelSize(R.dimen.dp_285)))
        val maskNumberX = 50
        // The width is the screen width in dp, minus maskNumberX (50).
        val maskNumberWidth = ScreenUtil.pxToDp(this, ScreenUtil.screenWidth(this)) - maskNumberX
        oauthConfig.setLoginButtonBackground(R.drawable.bg_login_btn_round)
        oauthConfig.setLoginButtonText("本机号码一键登录")
        oauthConfig.setLoginButtonTextSize(18)
        oauthConfig.setLoginButtonTextBold(false)
        oauthConfig.setLoginButtonWidth( maskNumberWidth)
        oauthConfig.setLoginButtonGravity(Gravity.TOP)
        oauthConfig.setLoginButtonTextColor(Color.WHITE)
        oauthConfig.setLoginButtonOffsetY(ScreenUtil.pxToDp(this, resources.getDimensionPixelSize(R.dimen.dp_360)))
        val loginBtnXLeft = 25
        oauthConfig.setLoginButtonMarginLeft(loginBtnXLeft)
        oauthConfig.setLoginButtonMarginRight(loginBtnXLeft)
        // The privacy box starts unchecked; onLoading then reports its state into
        // agreementChecked.
        oauthConfig.setPrivacyChecked(false)
        oauthConfig.setUncheckedToast("请同意服务条款")
        oauthConfig.setUserTerms("用户使用协议", "https://pro.vendor.example/protocol/pages/org.html?t=orgUserProtocol")
        oauthConfig.setPrivacyTerms("隐私协议", "https://pro.vendor.example/protocol/pages/org.html?t=orgPrivate&keyword=嗨优才")

        // The backslashes only escape $ in Kotlin, so the text passed holds literal $$ pairs
        // around the operator-terms label.
        oauthConfig.setPrivacyText("登录即代表同意\$\$运营商条款\$\$、用户使用协议、隐私协议")
        oauthConfig.setPrivacyBookQuotes(true)
        oauthConfig.setPrivacyCentered(true)
        oauthConfig.setPrivacyColors(ContextCompat.getColor(this, R.color.color_4B71F2), 0xFF666666.toInt())
        oauthConfig.setPrivacyOffsetY(ScreenUtil.pxToDp(this,resources.getDimensionPixelSize(R.dimen.dp_422)))
        val protocolXLeft = 20
        val protocolXRight = 30
        oauthConfig.setPrivacyMarginLeft(protocolXLeft)
        oauthConfig.setPrivacyMarginRight(protocolXRight)
        oauthConfig.setPrivacyTextSize(12)
        oauthConfig.setDialogTextColor(0xFF666666.toInt())
        oauthConfig.setDialogLinkColor(ContextCompat.getColor(this, R.color.color_4B71F2))
        oauthConfig.setCheckboxHidden(false)
        oauthConfig.setCheckboxMargin( 0)
        oauthConfig.setCheckboxWidth(12)
        oauthConfig.setCheckboxHeight(12)
        oauthConfig.setTitleBackgroundColor(  ContextCompat.getColor(this, R.color.white))
        oauthConfig.setTitleTextColor(  ContextCompat.getColor(this, R.color.black))
        oauthConfig.setTitleTextSize(15)
        oauthConfig.setTitleLayout(R.layout.title_layout)
        oauthConfig.setAnimations("in_activity", "out_activity")
        oauthConfig.setCloseAnimations("in_activity", "out_activity")
        oauthConfig.setDialogMode(false)
        oauthConfig.setScreenOrientation(0)

        val oauth = oauthConfig.build()

        // startAuth runs with this activity; the listener below shows the loading dialog and
        // answers result.
        RichAuthManager.getInstance().startAuth(this,
            object : ResultListener {
                override fun onAuthEnd(context: Context?, jsonObj: JSONObject?) {
                    Logger.e("onLoginClickComplete")
                }

                // The loading dialog is built with the context the SDK passes; tx_login_success or
                // hidden later dismisses it.
                override fun onAuthStart(context: Context?, jsonObj: JSONObject?) {
                    if (context!=null){
                        showLoadingDialog(context);
                    }
                    Logger.e("onLoginClickStart")
                }

                override fun onLoginCancel() {
                    Logger.e("返回按钮点击回调")
                }

                // isCheck is copied into agreementChecked each time this fires.
                override fun onLoading(isCheck: Boolean) {
                    agreementChecked=isCheck;
                }
                override fun onVerifyStart(context: Context?, jsonObj: JSONObject?) {
                    Logger.e("设置授权页勾选框和登录按钮的监听事件")
                }

                // Only logged on this page; showLoginPage answers "" here instead.
                override fun onLoginFailure(error: String) {
                    Logger.e("onTokenFailureResult$error")
                }

                override fun onCancel() {
                    Logger.e("使用其他方式登录回调")
                }

                // Answers token and spToken joined by a comma; for example "a1" and "b2" give
                // "a1,b2".
                override fun onTokenSuccess(token: String, spToken: String) {
                    Logger.e("carrier:$spToken")
                    result.success("$token,$spToken")
                }
            },
            oauth)
    }

    /**
     * Shown when useProdConfig is true. It differs from showOneKeyLoginPage in its layer
     * (createOauthView, which can answer result), white number and privacy colours, a larger bold
     * number and bold button text, and in answering "" on onLoginFailure.
     */
    private fun showLoginPage(result: MethodChannel.Result) {
        // 开启授权页页面
        val oauthConfig = PageListener.Builder()
        val customizedContentView = createOauthView(this, R.layout.oauth_root_view, result)
        oauthConfig.setContentView(customizedContentView)
        oauthConfig.setStatusBar(Color.TRANSPARENT, true)
        oauthConfig.setNavHidden(false)
        oauthConfig.setNumberColor(Color.WHITE)
        oauthConfig.setNumberSize(32, true)
        ScreenUtil.pxToDp(this, resources.getDimensionPixelSize(R.dimen.dp_30))
        oauthConfig.setNumberOffsetY(ScreenUtil.pxToDp(this, resources.getDimensionPixelSize(R.dimen.dp_270)))
        val maskNumberX = 50
        val maskNumberWidth = ScreenUtil.pxToDp(this, ScreenUtil.screenWidth(this)) - maskNumberX
        oauthConfig.setLoginButtonBackground(R.drawable.bg_login_btn_round)
        oauthConfig.setLoginButtonText("本机号码一键登录")
        oauthConfig.setLoginButtonTextSize(18)
        oauthConfig.setLoginButtonTextBold(true)
        oauthConfig.setLoginButtonWidth( maskNumberWidth)
        oauthConfig.setLoginButtonGravity(Gravity.TOP)
        oauthConfig.setLoginButtonTextColor(Color.WHITE)
        oauthConfig.setLoginButtonOffsetY(ScreenUtil.pxToDp(this, resources.getDimensionPixelSize(R.dimen.dp_410)))
        val loginBtnXLeft = 25
        oauthConfig.setLoginButtonMarginLeft(loginBtnXLeft)
        oauthConfig.setLoginButtonMarginRight(loginBtnXLeft)
        oauthConfig.setPrivacyChecked(false)
        oauthConfig.setUncheckedToast("请同意服务条款")
        oauthConfig.setUserTerms("用户使用协议", "https://api.vendor.example/protocol/pages/user_protocol.html")
        oauthConfig.setPrivacyTerms("隐私协议", "https://api.vendor.example/protocol/pages/private_protocol.html?keyword=嗨优才")

        oauthConfig.setPrivacyText("登录即代表同意\$\$运营商条款\$\$、用户使用协议、隐私协议")
        oauthConfig.setPrivacyBookQuotes(true)
        oauthConfig.setPrivacyCentered(true)
        oauthConfig.setPrivacyColors(Color.WHITE, Color.WHITE)
        oauthConfig.setPrivacyOffsetY(ScreenUtil.pxToDp(this,resources.getDimensionPixelSize(R.dimen.dp_472)))
        // The left and right privacy margins are equal here, 25 each, where the other page uses 20
        // and 30.
        val protocolX = 25
        oauthConfig.setPrivacyMarginLeft(protocolX)
        oauthConfig.setPrivacyMarginRight(protocolX)
        oauthConfig.setPrivacyTextSize(12)
        oauthConfig.setDialogTextColor(0xFF666666.toInt())
        oauthConfig.setDialogLinkColor(ContextCompat.getColor(this, R.color.color_4B71F2))
        oauthConfig.setCheckboxHidden(false)
        oauthConfig.setCheckboxMargin( 0)
        oauthConfig.setCheckboxWidth(14)
        oauthConfig.setCheckboxHeight(14)
        oauthConfig.setTitleBackgroundColor(  ContextCompat.getColor(this, R.color.white))
        oauthConfig.setTitleTextColor(  ContextCompat.getColor(this, R.color.black))
        oauthConfig.setTitleTextSize(15)
        oauthConfig.setTitleLayout(R.layout.title_layout)
        oauthConfig.setAnimations("in_activity", "out_activity")
        oauthConfig.setCloseAnimations("in_activity", "out_activity")
        oauthConfig.setDialogMode(false)
        oauthConfig.setScreenOrientation(0)

        val oauth = oauthConfig.build()

        RichAuthManager.getInstance().startAuth(this,
            object : ResultListener {
                override fun onAuthEnd(context: Context?, jsonObj: JSONObject?) {
                    Logger.e("onLoginClickComplete")
                }

                override fun onAuthStart(context: Context?, jsonObj: JSONObject?) {
                    if (context!=null){
                        showLoadingDialog(context);
                    }
                    Logger.e("onLoginClickStart")
                }

                override fun onLoginCancel() {
                    Logger.e("返回按钮点击回调")
                }

                override fun onLoading(isCheck: Boolean) {
                    agreementChecked=isCheck;
                }
                override fun onVerifyStart(context: Context?, jsonObj: JSONObject?) {
                    Logger.e("设置授权页勾选框和登录按钮的监听事件")
                }

                override fun onLoginFailure(error: String) {
                    Logger.e("onTokenFailureResult$error")
                    // A failure answers "", so Dart gets the same reply as for code login.
                    result.success("")
                }

                override fun onCancel() {
                    Logger.e("使用其他方式登录回调")
                }

                override fun onTokenSuccess(token: String, spToken: String) {
                    Logger.e("carrier:$spToken")
                    result.success("$token,$spToken")
                }
            },
            oauth)
    }

    /**
     * Only onAgree acts. It sets agreementChecked and calls setPrivacyChecked(true) on builder when builder is
     * non-null.
     */
    fun showAgreementDialog(builder: PageListener.Builder?, content: String?) {
        val type = operatorType
        // AgreementDialog gets operatorType as the last preLogin set it, or 0 if none matched.
        AgreementDialog(this, type).showDialog(object : AgreementDialog.OnAgreementListener {
            override fun onOperatorTermsClick() {
            }

            override fun onUserTermsClick() {
            }

            override fun onAgree() {
                agreementChecked = true
                builder?.setPrivacyChecked(true)
            }

            override fun onPrivacyTermsClick() {
            }

            override fun onCancel() {
            }
        })
    }

    /**
     * The lint is suppressed because the permission is checked at run time just below.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        Log.e("getLocation","=====startLocation=====")
        // An earlier listener that has had no fix yet is removed before a new one is made.
        stopLocationUpdates()
        // Needs fine or coarse permission; with neither granted, it returns before any request and
        // locationResult is not answered.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        locationManager = getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val providers = locationManager!!.getProviders(true)
        val locationProvider: String
        // NETWORK is preferred over GPS. Example: enabled providers [gps, network] pick network,
        // [gps, passive] pick gps, and [passive] alone opens settings.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER
            Log.e("getLocation","=====NETWORK_PROVIDER=====")
        } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER
            Log.e("getLocation","=====GPS_PROVIDER=====")
        } else {
            // With no usable provider, the user is sent to the location settings and the call
            // returns without answering locationResult.
            Log.e("getLocation","=====NO_PROVIDER=====")
            // 如果没有可用的提供者，则引导用户打开定位服务
            val intent = Intent()
            intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
            getContext().startActivity(intent)
            return
        }
        // 创建位置更新监听器
        locationListener = object : LocationListener {
            // The first fix stops updates at once, so each startLocationUpdates answers at most
            // one location.
            override fun onLocationChanged(location: Location) {
                // 当位置发生变化时的回调函数
                stopLocationUpdates()
                lastLocation=location;
                // Insertion order keeps latitude and longitude first, then countryName, province
                // and city when an address is found.
                val map =LinkedHashMap< String, Any>()
                map["latitude"]=location.latitude
                map["longitude"]=location.longitude
                // Exactly one of the two paths fills the map. The listener path is used on API 33
                // and above (the listener is made only there, its interface being new in 33), the
                // returned Address below that. countryName, province and city come from
                // countryName, adminArea and locality, and any of them may be null. When the lookup
                // fails or finds nothing, the map is answered with the coordinates alone. The
                // listener is called on another thread, so it answers on the main thread.
                val reverseGeocode=reverseGeocode(getContext(),location.latitude, location.longitude, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) object : Geocoder.GeocodeListener{
                    override fun onGeocode(addressList: MutableList<Address>) {
                        if (addressList.size>0){
                            val address = addressList[0]
                            address.subLocality=""
                            map["countryName"]=address.countryName;
                            map["province"]=address.adminArea;
                            map["city"]=address.locality;
                        }
                        runOnUiThread { locationResult?.success(map) }
                        Log.e("getLocation","=====map==${map}=====")
                    }

                    override fun onError(errorMessage: String?) {
                        runOnUiThread { locationResult?.success(map) }
                    }
                } else null)
                if (reverseGeocode!=null){
                    map["countryName"]=reverseGeocode.countryName;
                    map["province"]=reverseGeocode.adminArea;
                    map["city"]=reverseGeocode.locality;
                    locationResult?.success(map);
                    Log.e("getLocation","=====map==${map}=====")
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    locationResult?.success(map);
                }
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
                // 位置提供者状态改变时的回调函数
            }

            override fun onProviderEnabled(provider: String) {
                // 位置提供者开启时的回调函数
            }

            override fun onProviderDisabled(provider: String) {
            }
        }

        // 连续请求位置更新
        locationManager?.requestLocationUpdates(
            locationProvider,
            10000,  // 时间间隔10秒
            100f,  // 位置变化超过100米时触发回调
            locationListener!!
        )
    }

    /**
     * locationListener stays set. The next startLocationUpdates removes it again and replaces it;
     * onDestroy removes it too.
     */
    fun stopLocationUpdates() {
        // 停止位置更新
        if (locationListener != null) {
            locationManager?.removeUpdates(locationListener!!)
        }
    }

    /**
     * Posts one notification whose number is num, on the channel with id default; each call
     * replaces the notification before it.
     */
    fun showXiaoMiBadge(num:Int) {
        Log.e("","--------setXiaoMiBadgeNum----"+num+"------");
        val notificationManager =getContext().getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val notityMessage="您有${num}条未读消息"

        // 创建通知渠道
        val notificationChannel1 =  NotificationChannel("default", "默认通知", NotificationManager.IMPORTANCE_DEFAULT)
        // 使渠道上的通知显示图标徽章
        notificationChannel1.setShowBadge(true)
        // Creating a channel whose id already exists keeps a single channel, so this runs on every
        // call.
        notificationManager.createNotificationChannel(notificationChannel1)
        // Cancels the earlier badge first; on the first call the id is null and nothing is
        // cancelled.
        if (badgeNotificationId!=null){
            notificationManager.cancel(badgeNotificationId!!);
        }
        // Tapping the notification opens MainActivity; FLAG_IMMUTABLE is required for
        // PendingIntents from API 31.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(getContext(),"default")
            .setContentTitle("消息提示")  //设置通知标题
            .setContentText(notityMessage)
            .setWhen(System.currentTimeMillis())
            .setSmallIcon(R.mipmap.ic_launcher) //设置通知小ICON
            .setAutoCancel(true)
            .setNumber(num) //设置角标显示的数字
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setContentIntent(pendingIntent)
            .build()
        // The id is always 1001, so the notify below replaces any badge still showing.
        badgeNotificationId=1001
        // 发送自定义通知
        notificationManager.notify(badgeNotificationId!!, notification)
    }

    /**
     * content goes to TitleObject.title and title goes to shortTitle; the image paths are passed
     * unchanged in one ImageObject.
     */
    private fun shareDouYinImage(title:String?,content:String?,mImagePaths: java.util.ArrayList<String>) {
        // 构建Request实体
        val request: n7.b_2.a_2 = n7.b_2.a_2()
        request.i = "share"
        request.callerLocalEntry = DouYinEntryActivity::class.java.canonicalName
        val titleObject: TitleObject = TitleObject()
        titleObject.title=content
        titleObject.shortTitle=title
        val shareParam: ShareParam = ShareParam()
        shareParam.titleObject=titleObject
        request.j = shareParam

        // 多图分享
        val imageObject: ImageObject =ImageObject()
        imageObject.mImagePaths = mImagePaths

        // 多媒体信息
        val mMediaContent: MediaContent = MediaContent()
        mMediaContent.mMediaObject = imageObject
        request.d = mMediaContent

        // 通过OpenApi发起调用
        val douYinOpenApi= q7.e.a(this);
        if (douYinOpenApi.d()) {
            request.b = true
        }
        // shareResult is answered right after with the Boolean this call returns, without waiting
        // for any later response.
        val ret: Boolean = douYinOpenApi.j(request)
        // 分享后续操作
        shareResult?.success(ret)
    }
    /**
     * Same flow as shareDouYinImage, with videoUrl as the only path in a VideoObject.
     */
    private fun shareDouYinVideo(title:String?,content:String?,videoUrl:String,coverUrl:String ) {
            // 构建Request实体
            val mReq = n7.b_2.a_2()
            val titleObject: TitleObject = TitleObject()
            titleObject.title=content
            titleObject.shortTitle=title
        val shareParam: ShareParam = ShareParam()
        shareParam.titleObject=titleObject
        mReq.j = shareParam
        mReq.callerLocalEntry = DouYinEntryActivity::class.java.canonicalName

            // 单个视频
            val videoObject: VideoObject = VideoObject()
        videoObject.mVideoPaths = arrayListOf(videoUrl)

            // 多媒体信息
            val mMediaContent: MediaContent = MediaContent()
            mMediaContent.mMediaObject = videoObject

            mReq.d = mMediaContent

            // 通过OpenApi发起调用
        val douYinOpenApi=q7.e.a(this);
        if (douYinOpenApi.d()) {
            mReq.b = true
        }

            val ret: Boolean = douYinOpenApi.j(mReq)
        shareResult?.success(ret)
    }

    /**
     * Each path becomes an XhsImageResourceBean through fromUrl, in the order given; the reply
     * comes from the callback that registerXhsSdk set.
     */
    private fun shareXiaoHongShuPictures(title: String, content: String, images: List<String>) {
        Log.e("xhs", "shareXiaoHongShuPicture: " + images)
        val imageResources = images.map { XhsImageResourceBean.fromUrl(it) }
        val xhsNote = XhsNote()
        xhsNote.setTitle(title)
        xhsNote.setContent(content)
        xhsNote.setImageInfo(XhsImageInfo(imageResources))
        XhsShareSdk.shareNote(getContext(), xhsNote)
    }

    /**
     * Builds a note with one video and its cover image; the reply arrives through the same share
     * callback.
     */
    private fun shareXiaoHongShuVideo(title: String, content: String, videoUrl: String, coverUrl: String) {
        Log.e("xhs", "shareXiaoHongShuVideo: " + videoUrl + "--" + coverUrl)
        val xhsNote = XhsNote()
        xhsNote.setTitle(title)
        xhsNote.setContent(content)
        xhsNote.setVideoInfo(XhsVideoInfo(XhsVideoResourceBean.fromUrl(videoUrl), XhsImageResourceBean.fromUrl(coverUrl)))
        XhsShareSdk.shareNote(getContext(), xhsNote)
    }

    /**
     * Uses the single-picture request for one image and the multi-picture request for two or more;
     * for example, three paths go to the MultiPictureEdit branch.
     */
    fun shareKwaiPictures(title:String,content:String,images: java.util.ArrayList<String>) {
        Log.e("", "shareKWaiPicture: "+images)
        // An empty list returns at once, so nothing is sent and kwaiShareResult stays unanswered.
        if (images.isEmpty()) {
            return
        }
        if (images.size == 1) {
            // 单图分享
            val singlePictureRequest: jl.g_2.a_2 = jl.g_2.a_2()
            singlePictureRequest.b = kwaiSdk!!.h()
            singlePictureRequest.a = "SinglePictureEdit"
            singlePictureRequest.f(arrayOf("kwai_app", "nebula_app"))
            val kwaiMediaParam: jl.f = jl.f()
            singlePictureRequest.f_3 = kwaiMediaParam
            kwaiMediaParam.a=images
            kwaiMediaParam.b="#嗨优才"
            kwaiMediaParam.c=false
            var checkArgs = singlePictureRequest.a()

            Log.e("", "shareKWaiPicture--checkArgs: "+singlePictureRequest)
            // The request is sent only when its a() returns true; otherwise it is only logged and
            // no reply follows.
            if (checkArgs) {
                kwaiSdk!!.c(singlePictureRequest, getActivity())
            }

        } else {
            // 多图分享
            val multiPictureRequest: jl.d_2.a_2 = jl.d_2.a_2()
            multiPictureRequest.b = kwaiSdk!!.h()
            multiPictureRequest.a = "MultiPictureEdit"
            multiPictureRequest.f(arrayOf("kwai_app", "nebula_app"))
            val kwaiMediaParam: jl.f = jl.f()
            multiPictureRequest.f_3 = kwaiMediaParam
            kwaiMediaParam.a=images
            kwaiMediaParam.b="#嗨优才"
            kwaiMediaParam.c=false
            var checkArgs = multiPictureRequest.a()
            Log.e("", "shareKWaiPicture--checkArgs: "+multiPictureRequest)
            if (checkArgs) {
                kwaiSdk!!.c(multiPictureRequest, getActivity())
            }
        }
    }

    /**
     * videoUrl is put alone in an ArrayList that the request carries, and the request goes through
     * the kwaiSdk made in initKwaiSdk; the reply comes from its response listener.
     */
    fun shareKwaiVideo(title:String,content:String,videoUrl:String,coverUrl:String ) {
        // 视频分享
        val videoRequest: jl.j_2.a_2 = jl.j_2.a_2()
        videoRequest.b = kwaiSdk!!.h()
        videoRequest.a = "SingleVideoEdit"
        videoRequest.f(arrayOf("kwai_app", "nebula_app"))
        videoRequest.f_3 = jl.f()
        val mImagePaths: ArrayList<String> = ArrayList()
        mImagePaths.add(videoUrl)
        val kwaiMediaParam: jl.f = videoRequest.f_3
        kwaiMediaParam.a=mImagePaths
        kwaiMediaParam.b="#嗨优才"
        kwaiMediaParam.c=false
        kwaiSdk!!.c(videoRequest, getActivity())
    }

    /**
     * Builds the config from this activity and R.string.douYinClientKey and hands it to q7.e.e. It
     * runs on firstInstall and on each tx_login_register.
     */
    private fun initDouYinSdk(){
        val config: DouYinOpenSDKConfig = DouYinOpenSDKConfig.Builder()
            .context(this)
            .clientKey(getString(R.string.douYinClientKey))
            .build()
        q7.e.e(config)
    }

    /**
     * Replaces kwaiSdk with a new instance on each call, applies the config, and sets the response
     * listener. Example: a resp.a of 1 answers kwaiShareResult with true, and 0 or any other value
     * answers false.
     */
    private fun initKwaiSdk() {
        kwaiSdk= ml.d_2(getContext())
        val kwaiConfig: OpenSdkConfig =
            OpenSdkConfig.b_2()
                .g(true)
                .h(true)
                .j(true)
                .i(true)
                .k(false)
                .f()

        kwaiSdk!!.i(kwaiConfig)
        kwaiSdk!!.e { resp ->
            Log.e("KwaiOpen", "快手分享结果==" + resp.a + "==" + resp.b)
            if (resp.a == 1) {
                kwaiShareResult?.success(true)
            } else {
                kwaiShareResult?.success(false)
            }
        }
    }

    /**
     * Configures OcrSDKKit for the front of an ID card in automatic detection mode, with the
     * warning checks and card cropping turned on. It uses the keys from OcrKeys and the
     * MyApplication instance as context.
     */
    private fun initOcrSdk() {
        val mode: OcrModeType = OcrModeType.OCR_DETECT_AUTO
        val ocrType: OcrType = OcrType.IDCardOCR_FRONT
        // 配置OCR基础参数
        val  sdkConfig  = OcrSDKConfig.newBuilder(OcrKeys.secretId(), OcrKeys.secretKey(), null)
            .setOcrType(ocrType)
            .setModeType(mode)
            .setReflectWarn(true)
            .setAutoTimeout(20000)
            .setReshootWarn(true)
            .setCopyWarn(true)
            .setBorderCheckWarn(true)
            .setCropIdCard(true)
            .build()

        // 初始化OcrKit
        OcrSDKKit.getInstance().initWithConfig(MyApplication.getInstance(), sdkConfig)
    }


    /**
     * OcrSDKKit is released and location updates are stopped before the activity is torn down.
     */
    public override fun onDestroy() {
        //释放OcrKit
        OcrSDKKit.getInstance().release()
        // Runs after the OCR release and before super.onDestroy, so the listener is removed while
        // this activity still exists.
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Called on every return to the foreground, like the close buttons and tx_login_success.
        RichAuthManager.getInstance().clearListeners();
    }
    /**
     * Starts a landscape capture of the card back. Success answers a JSON string with code "200"
     * and imageBase64; failure answers code "0" with the message; a user cancel
     * (OcrSdk.UserCancelOcr) returns without answering.
     */
    private fun recognizeIdCardBack(result: MethodChannel.Result) {
        val ui = CustomConfigUi()
        ui.setLandscape(true) // 横屏模式
        OcrSDKKit.getInstance().startProcessOcr(this,
        OcrType.IDCardOCR_BACK, ui, object : ISDKKitResultListener {
            override fun onProcessSucceed(response: String, ocrProcessResult: OcrProcessResult) {
                val success = HashMap<String, String>()
                success["code"] = "200"
                success["imageBase64"] = ocrProcessResult.imageBase64Str
                // Gson turns the HashMap into a string such as {"code":"200","imageBase64":"..."};
                // the key order follows the HashMap and is not fixed.
                val successJson = Gson().toJson(success)
                result.success(successJson)
            }
            override fun onProcessFailed(errorCode: String, message: String, ocrProcessResult: OcrProcessResult) {
                Log.e("onProcessFailed", errorCode + message);
                if (errorCode.equals("OcrSdk.UserCancelOcr")) {
                    return;
                }
               val fail = HashMap<String, String>()
                fail["code"] = "0"
                fail["message"] = message
                val failJson = Gson().toJson(fail)
                // Failures also go through success, so Dart tells them apart by the code field,
                // not by a channel error.
                result.success(failJson)

            }
        })
    }

    /**
     * Gives the same replies as recognizeIdCardBack, through the entity-result API for the front
     * side; the reply carries imageBase64 from ocrProcessResult.
     */
    private fun recognizeIdCardFront(result: MethodChannel.Result) {

        val ui = CustomConfigUi()
        ui.setLandscape(true) // 横屏模式
        OcrSDKKit.getInstance().startProcessOcrResultEntity(this,
            OcrType.IDCardOCR_FRONT, ui, IdCardOcrResult::class.java,
            object : ISdkOcrEntityResultListener<IdCardOcrResult> {
                override fun onProcessSucceed(idCardOcrResult: IdCardOcrResult, ocrProcessResult: OcrProcessResult) {
                    val success = HashMap<String, String>()
                    success["code"] = "200"
                    success["imageBase64"] = ocrProcessResult.imageBase64Str
                    val successJson = Gson().toJson(success)
                    result.success(successJson)
                }

                override fun onProcessFailed(errorCode: String, message: String, ocrProcessResult: OcrProcessResult) {
                    Log.e("onProcessFailed", errorCode + message);
                    if (errorCode.equals("OcrSdk.UserCancelOcr")) {
                        return;
                    }
                    val fail = HashMap<String, String>()
                    fail["code"] = "0"
                    fail["message"] = message
                    val failJson = Gson().toJson(fail)
                    result.success(failJson)
                }

            })

    }

    /**
     * Lets the window draw behind translucent status and navigation bars and makes the status bar
     * transparent.
     */
    fun setTransparentStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * Reuses the dialog that exists; a new one is built only after dismissLoadingDialog has
     * cleared the field.
     */
    private fun showLoadingDialog(context:Context){
        if (loadingDialog==null){
            loadingDialog=LoadingDialog(context);
        }
        loadingDialog?.show();
    }

    /**
     * Builds the layer for showOneKeyLoginPage. Unlike createOauthView it has no Result: closing
     * only calls clearListeners, and the cl_code and cl_password areas send code_login and
     * password_login to Dart without checking agreementChecked.
     */
    fun createOneKeyView(c: Context, layoutId: Int): View {
        val oauthRootView = ConstraintLayout(c)
        oauthRootView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        val csRoot = LayoutInflater.from(c).inflate(layoutId, oauthRootView, false) as ConstraintLayout
        val navClose: TextView =csRoot.findViewById(R.id.nav_close)
        navClose.setOnClickListener {
            Logger.e("退出页面")
            RichAuthManager.getInstance().clearListeners()
        }

        val codeLoginButton: ConstraintLayout = csRoot.findViewById(R.id.cl_code)
        codeLoginButton.setOnClickListener { channel.invokeMethod("code_login",""); }
        val passwordButton = csRoot.findViewById<ConstraintLayout>(R.id.cl_password)
        passwordButton.setOnClickListener { channel.invokeMethod("password_login",""); }
        return csRoot
    }

    fun showCustomDialog(){
        val dialog = CustomDialog(this)
        dialog.showDialog() // 显示对话框
    }

    /** Passes the first answer on to result and drops later ones: a Result takes one reply. */
    private class FirstReply(val result: MethodChannel.Result) : MethodChannel.Result {
        private var answered = false
        /**
         * Example: the close button calls success(false), then tx_login_success calls
         * success(true); Dart receives only false.
         */
        override fun success(value: Any?) {
            // The flag is set after any answer, so an error followed by a success forwards only
            // the error.
            if (!answered) result.success(value)
            answered = true
        }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            if (!answered) result.error(errorCode, errorMessage, errorDetails)
            answered = true
        }
        override fun notImplemented() {
            if (!answered) result.notImplemented()
            answered = true
        }
    }

}
