// Stand-in for the Kwai open SDK: the media of a share request.
package jl;

import java.util.ArrayList;

public class f {
    /** Paths of the images or the video. */
    public ArrayList<String> a;
    /** Tag text sent with the media. */
    public String b;
    /** A flag the caller sets; kept, not acted on. */
    public boolean c;
}
