// Stand-in for the Xiaohongshu share SDK: the answer to shareNote.
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onError(String sessionId, int errorCode, String errorMessage, Throwable exception);

    void onError2(String sessionId, int errorCode, int shareFailureType, String errorMessage, Throwable exception);

    void onSuccess(String sessionId);
}
