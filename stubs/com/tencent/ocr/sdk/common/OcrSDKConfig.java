// Stand-in for the Tencent OCR SDK (camera and cloud): the keys and capture settings.
package com.tencent.ocr.sdk.common;

public class OcrSDKConfig {
    String secretId;
    String secretKey;
    String tempToken;
    OcrType ocrType;
    OcrModeType modeType;
    boolean reflectWarn;
    int autoTimeout;
    boolean reshootWarn;
    boolean copyWarn;
    boolean borderCheckWarn;
    boolean cropIdCard;

    public static Builder newBuilder(String secretId, String secretKey, String tempToken) {
        return new Builder(secretId, secretKey, tempToken);
    }

    public static class Builder {
        private final OcrSDKConfig config = new OcrSDKConfig();

        Builder(String secretId, String secretKey, String tempToken) {
            config.secretId = secretId;
            config.secretKey = secretKey;
            config.tempToken = tempToken;
        }

        public Builder setOcrType(OcrType ocrType) {
            config.ocrType = ocrType;
            return this;
        }

        public Builder setModeType(OcrModeType modeType) {
            config.modeType = modeType;
            return this;
        }

        public Builder setReflectWarn(boolean reflectWarn) {
            config.reflectWarn = reflectWarn;
            return this;
        }

        /** Milliseconds before automatic capture gives up. */
        public Builder setAutoTimeout(int autoTimeout) {
            config.autoTimeout = autoTimeout;
            return this;
        }

        public Builder setReshootWarn(boolean reshootWarn) {
            config.reshootWarn = reshootWarn;
            return this;
        }

        public Builder setCopyWarn(boolean copyWarn) {
            config.copyWarn = copyWarn;
            return this;
        }

        public Builder setBorderCheckWarn(boolean borderCheckWarn) {
            config.borderCheckWarn = borderCheckWarn;
            return this;
        }

        public Builder setCropIdCard(boolean cropIdCard) {
            config.cropIdCard = cropIdCard;
            return this;
        }

        public OcrSDKConfig build() {
            return config;
        }
    }
}
