/*
 * Eager singleton; operatorClient stays null until OperatorClient.getInstance first runs and
 * stores itself here.
 */
package rich;

/** Holds the OperatorClient whose auth page may be open. */
public class SessionHolder {
    private static final SessionHolder INSTANCE = new SessionHolder();
    public OperatorClient operatorClient;

    public static SessionHolder getInstance() {
        return INSTANCE;
    }
}
