/*
 * Holds the carrier types from the initialize answer; carriers stays null when the answer lists
 * none.
 */
package rich;

import java.util.List;

/** The initialize answer: the carriers the app may log in with. */
public class InitConfig {
    public List<CarrierItem> carriers;

    public static class CarrierItem {
        public int type;
    }
}
