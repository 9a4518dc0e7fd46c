// Stand-in for the Xiaohongshu share SDK: settings for registerApp; kept, not acted on.
package com.xingin.xhssharesdk.model.config;

public class XhsShareGlobalConfig {
    public boolean enableLog, clearCacheWhenShareComplete;

    public XhsShareGlobalConfig setEnableLog(boolean on) { enableLog = on; return this; }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean on) { clearCacheWhenShareComplete = on; return this; }
}
