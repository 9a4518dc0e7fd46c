// Stand-in for the Tencent OCR SDK (camera and cloud): the answer to startProcessOcrResultEntity.
package com.tencent.ocr.sdk.common;

import com.tencent.ocr.sdk.entity.OcrProcessResult;

public interface ISdkOcrEntityResultListener<T> {
    void onProcessSucceed(T result, OcrProcessResult ocrProcessResult);

    void onProcessFailed(String errorCode, String message, OcrProcessResult ocrProcessResult);
}
