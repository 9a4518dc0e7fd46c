/*
 * Carries just the Context for an initialize request.
 */
package rich;

import android.content.Context;

public class InitRequest {
    public final Context context;

    public InitRequest(Context context) {
        this.context = context;
    }
}
