// Stand-in for the DouYin open SDK: a share request.
package n7.b_2;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.ShareParam;

public class a_2 {
    /** State, sent with the share. */
    public String i;
    /** The caller's activity for the answer. */
    public String callerLocalEntry;
    public ShareParam j;
    public MediaContent d;
    /** Set when the api's d() is true; sent with the share. */
    public boolean b;
}
