// Stand-in for the Tencent OCR SDK (camera and cloud): the answer to startProcessOcr.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISDKKitResultListener {
    void onProcessSucceed(String response, OcrProcessResult ocrProcessResult);

    void onProcessFailed(String errorCode, String message, OcrProcessResult ocrProcessResult);
}
