// Stand-in for the Kwai open SDK: the common part of its share requests.
package jl;

public abstract class ShareRequest {
    /** Command, e.g. SinglePictureEdit. */
    public String a;
    /** Transaction, from ml.d_2.h(). */
    public String b;
    public f f_3;
    /** Apps to try in order: "kwai_app", "nebula_app". */
    public String[] platforms;
    public final String command, mimeType;
    private final boolean multiple;

    protected ShareRequest(String command, String mimeType, boolean multiple) {
        this.command = command;
        this.mimeType = mimeType;
        this.multiple = multiple;
    }

    public void f(String[] platforms) { this.platforms = platforms; }

    /** Checks the arguments: this request's command, and one path (MultiPictureEdit: several). */
    public boolean a() {
        int count = f_3 == null || f_3.a == null ? 0 : f_3.a.size();
        return command.equals(a) && (multiple ? count > 1 : count == 1);
    }
}
