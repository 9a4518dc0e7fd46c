// Stand-in for the DouYin open SDK: the settings given to q7.e.e.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {
    public Context context;
    public String clientKey;

    public static class Builder extends DouYinOpenSDKConfig {
        public Builder context(Context context) { this.context = context.getApplicationContext(); return this; }

        public Builder clientKey(String clientKey) { this.clientKey = clientKey; return this; }

        public DouYinOpenSDKConfig build() { return this; }
    }
}
