// Stand-in for the Tencent OCR SDK (camera and cloud): what the capture produced.
package com.tencent.ocr.sdk.entity;

public class OcrProcessResult {
    /** The photo, base64-encoded without line breaks; null when none was taken. */
    public String imageBase64Str;
}
