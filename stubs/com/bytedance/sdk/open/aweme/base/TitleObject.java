// Stand-in for the DouYin open SDK: the title and short title of a share.
package com.bytedance.sdk.open.aweme.base;

public class TitleObject {
    public String title;
    public String shortTitle;
}
