/*
 * Carries just the Context for a number verify request.
 */
package rich;

import android.content.Context;

public class VerifyRequest {
    public final Context context;

    public VerifyRequest(Context context) {
        this.context = context;
    }
}
