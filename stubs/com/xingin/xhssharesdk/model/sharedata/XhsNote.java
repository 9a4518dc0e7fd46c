// Stand-in for the Xiaohongshu share SDK: a note to share (title, content, images or a video).
package com.xingin.xhssharesdk.model.sharedata;

public class XhsNote {
    public String title;
    public String content;
    public XhsImageInfo imageInfo;
    public XhsVideoInfo videoInfo;

    public void setTitle(String title) { this.title = title; }

    public void setContent(String content) { this.content = content; }

    public void setImageInfo(XhsImageInfo imageInfo) { this.imageInfo = imageInfo; }

    public void setVideoInfo(XhsVideoInfo videoInfo) { this.videoInfo = videoInfo; }
}
