// Stand-in for the Xiaohongshu share SDK: the answer to registerApp.
package com.xingin.xhssharesdk.callback;

public interface XhsShareRegisterCallback {
    void onError(int errorCode, String errorMessage, Exception exception);

    void onSuccess();
}
