// Stand-in for the Tencent OCR SDK (camera and cloud). There is no camera: the photo is the image
// file PHOTO_FILE ("ocr_photo.jpg") that the host puts in the app's files dir; with no such file
// the user is taken to have cancelled. There is no cloud either: the photo is answered as it is,
// base64-encoded, and nothing is recognised in it. Listeners are answered at once, on the caller's
// thread.
package com.tencent.ocr.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class OcrSDKKit {
    public static final String PHOTO_FILE = "ocr_photo.jpg";
    static final String NOT_INIT = "OcrSdk.NotInit";
    static final String USER_CANCEL = "OcrSdk.UserCancelOcr";
    static final String READ_FAILED = "OcrSdk.ReadImageFailed";

    private static final OcrSDKKit INSTANCE = new OcrSDKKit();

    private OcrSDKConfig config;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig config) {
        this.config = config;
    }

    public void startProcessOcr(Activity activity, OcrType ocrType, CustomConfigUi ui,
                                ISDKKitResultListener listener) {
        OcrProcessResult processResult = new OcrProcessResult();
        String errorCode = takePhoto(activity, processResult);
        if (errorCode == null) {
            // No cloud recognition here, so the response holds no fields.
            listener.onProcessSucceed("{}", processResult);
        } else {
            listener.onProcessFailed(errorCode, messageOf(errorCode), processResult);
        }
    }

    public <T> void startProcessOcrResultEntity(Activity activity, OcrType ocrType, CustomConfigUi ui,
                                                Class<T> resultClass, ISdkOcrEntityResultListener<T> listener) {
        OcrProcessResult processResult = new OcrProcessResult();
        String errorCode = takePhoto(activity, processResult);
        if (errorCode != null) {
            listener.onProcessFailed(errorCode, messageOf(errorCode), processResult);
            return;
        }
        T result;
        try {
            result = resultClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(resultClass + " needs a public no-arg constructor", e);
        }
        listener.onProcessSucceed(result, processResult);
    }

    public void release() {
        config = null;
    }

    /** Reads the photo into processResult; returns the failure's code, or null when it was read. */
    private String takePhoto(Context context, OcrProcessResult processResult) {
        if (config == null) {
            return NOT_INIT;
        }
        File photo = new File(context.getFilesDir(), PHOTO_FILE);
        if (!photo.isFile()) {
            return USER_CANCEL;
        }
        try {
            processResult.imageBase64Str =
                    Base64.encodeToString(Files.readAllBytes(photo.toPath()), Base64.NO_WRAP);
            return null;
        } catch (IOException e) {
            return READ_FAILED;
        }
    }

    private static String messageOf(String errorCode) {
        switch (errorCode) {
            case NOT_INIT:
                return "initWithConfig has not been called";
            case USER_CANCEL:
                return "the user cancelled the capture";
            default:
                return "the photo could not be read";
        }
    }
}
