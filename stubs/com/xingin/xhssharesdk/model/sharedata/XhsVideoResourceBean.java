// Stand-in for the Xiaohongshu share SDK: one video, by path or URL.
package com.xingin.xhssharesdk.model.sharedata;

public class XhsVideoResourceBean {
    public final String url;

    private XhsVideoResourceBean(String url) { this.url = url; }

    public static XhsVideoResourceBean fromUrl(String url) { return new XhsVideoResourceBean(url); }
}
