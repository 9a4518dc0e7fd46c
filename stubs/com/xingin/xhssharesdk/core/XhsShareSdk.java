// Stand-in for the Xiaohongshu share SDK: registers the app key and hands a note to the
// Xiaohongshu app by Intent, answering through the share callback.
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.content.Intent;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;

public class XhsShareSdk {
    public static final int ERROR_NOT_REGISTERED = 1, ERROR_NOT_INSTALLED = 2, ERROR_NO_MEDIA = 3;

    private static String appKey;
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String key, XhsShareGlobalConfig config,
                                   XhsShareRegisterCallback callback) {
        appKey = key == null || key.isEmpty() ? null : key;
        if (appKey == null) callback.onError(ERROR_NOT_REGISTERED, "empty app key", null);
        else callback.onSuccess();
    }

    public static void setShareCallback(XhsShareCallback callback) { shareCallback = callback; }

    public static void shareNote(Context context, XhsNote note) {
        XhsShareCallback callback = shareCallback;
        if (callback == null) return; // nobody to answer
        String sessionId = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent().setType("image/*");
        ArrayList<String> paths = new ArrayList<>();
        if (note.videoInfo != null) {
            paths.add(note.videoInfo.video.url);
            intent.setType("video/*").putExtra("cover_path", note.videoInfo.cover.url);
        } else if (note.imageInfo != null) {
            for (XhsImageResourceBean image : note.imageInfo.images) paths.add(image.url);
        }
        if (appKey == null) {
            callback.onError(sessionId, ERROR_NOT_REGISTERED, "registerApp has not succeeded", null);
        } else if (!XhsShareSdkTools.isXhsInstalled(context)) {
            callback.onError(sessionId, ERROR_NOT_INSTALLED, "Xiaohongshu is not installed", null);
        } else if (paths.isEmpty()) {
            callback.onError(sessionId, ERROR_NO_MEDIA, "the note has no image or video", null);
        } else {
            context.startActivity(intent
                    .setAction(paths.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND)
                    .setPackage(XhsShareSdkTools.XHS_PACKAGE)
                    .putExtra(Intent.EXTRA_TITLE, note.title)
                    .putExtra(Intent.EXTRA_TEXT, note.content)
                    .putStringArrayListExtra("media_paths", paths)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            callback.onSuccess(sessionId);
        }
    }
}
