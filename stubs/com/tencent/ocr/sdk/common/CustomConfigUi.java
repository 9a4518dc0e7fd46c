// Stand-in for the Tencent OCR SDK (camera and cloud): settings of the capture screen.
package com.tencent.ocr.sdk.common;

public class CustomConfigUi {
    boolean landscape;

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
