/*
 * Builds one CarrierLogin for the given listener at construction and exposes it as operator.
 */
package rich;

import callback.RichAuthListener;
import carrier.CarrierLogin;

/** Joins the manager to the carrier login service, which answers it through RichAuthListener. */
public class LoginHelper {
    public final CarrierLogin operator;

    public LoginHelper(RichAuthListener manager) {
        this.operator = new CarrierLogin(manager);
    }
}
