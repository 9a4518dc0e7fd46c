// Stand-in for the Tencent OCR SDK (camera and cloud): how the camera decides to take the photo.
package com.tencent.ocr.sdk.common;

public enum OcrModeType {
    OCR_DETECT_AUTO
}
