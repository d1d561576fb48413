package util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Encodes strings for URLs and OAuth headers. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Percent-encodes every character outside the unreserved set of RFC 3986, so a space becomes
     * %20 and '~' stays as it is. Null gives an empty string.
     */
    public static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
