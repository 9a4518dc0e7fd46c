// Stand-in for the Kwai open SDK: the settings given to ml.d_2.i, built by b_2()...f(). The five
// switches are kept as set; this stand-in acts on none of them.
package com.kwai.opensdk.sdk.model.base;

public class OpenSdkConfig {
    public boolean g, h, i, j, k;

    public static OpenSdkConfig b_2() { return new OpenSdkConfig(); }

    public OpenSdkConfig g(boolean on) { g = on; return this; }
    public OpenSdkConfig h(boolean on) { h = on; return this; }
    public OpenSdkConfig i(boolean on) { i = on; return this; }
    public OpenSdkConfig j(boolean on) { j = on; return this; }
    public OpenSdkConfig k(boolean on) { k = on; return this; }
    public OpenSdkConfig f() { return this; }
}
