// Stand-in for the Kwai open SDK: the several pictures share request.
package jl.d_2;

public class a_2 extends jl.ShareRequest {
    public a_2() { super("MultiPictureEdit", "image/*", true); }
}
