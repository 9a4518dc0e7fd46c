/*
 * Rewrites request URLs: an optional system property swaps in another base, and the result is
 * re-encoded through URI.
 */
package net;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class SdkFlags {
    public static volatile boolean initialized;

    /** The one setting: a base URL (e.g. http://127.0.0.1:8123) that stands in for every request's host. */
    public static final String SERVER_PROPERTY = "richauth.server";

    /**
     * The URL a request goes to: with the setting present its scheme, host and port replace the
     * given ones. Characters a URL may not hold (e.g. in an app id) are percent-encoded.
     */
    public static URL requestUrl(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            // getFile keeps the path and query, and because it starts with a slash it replaces the
            // base's path; the scheme, host and port come from the setting.
            target = new URL(new URL(server), target.getFile());
        }
        try {
            // The fragment is passed as null, so it is dropped.
            return new URL(new URI(target.getProtocol(), target.getAuthority(), target.getPath(),
                    target.getQuery(), null).toASCIIString());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }
}
