// Stand-in for the Kwai open SDK: the single video share request.
package jl.j_2;

public class a_2 extends jl.ShareRequest {
    public a_2() { super("SingleVideoEdit", "video/*", false); }
}
