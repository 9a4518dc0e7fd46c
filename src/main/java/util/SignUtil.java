/*
 * Makes MD5 signatures as hex text. sign hashes the appId and operatorCode pair in UTF-8 and keeps
 * lower case. signParams joins a sorted map's entries, adds the key last, hashes in the named
 * charset and upper-cases the result.
 */
package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

public final class SignUtil {
    /** Signature of the token exchange: MD5 of "appId=..&operatorCode=..". */
    public static String sign(String appId, String operatorCode) {
        return md5("appId=" + appId + "&operatorCode=" + operatorCode, StandardCharsets.UTF_8);
    }

    /** MD5 of "k1=v1&k2=v2&...&key=KEY" in the map's order, upper-case hex. */
    public static String signParams(SortedMap<String, ?> params, String key, String charset) {
        StringBuilder text = new StringBuilder();
        // Entries follow the map's sort order; for example, {a=1, b=2} with key K hashes
        // "a=1&b=2&key=K".
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(key);
        return md5(text.toString(), Charset.forName(charset)).toUpperCase();
    }

    static String md5(String text, Charset charset) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(charset)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // %02x pads each byte to two digits (0x0a gives "0a"), so the text is twice the byte
            // count.
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
