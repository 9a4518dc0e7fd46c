// Stand-in for the Tencent OCR SDK (camera and cloud): what is to be recognised.
package com.tencent.ocr.sdk.common;

public enum OcrType {
    IDCardOCR_FRONT,
    IDCardOCR_BACK
}
