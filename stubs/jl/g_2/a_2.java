// Stand-in for the Kwai open SDK: the single picture share request.
package jl.g_2;

public class a_2 extends jl.ShareRequest {
    public a_2() { super("SinglePictureEdit", "image/*", false); }
}
