package flipboard.util;

import java.io.File;
import java.net.URLConnection;

/**
 * URL helpers.
 */
public final class UrlUtil {
    /**
     * The MIME type that a known one (such as a response's Content-Type) gives, else the one that
     * the extension of the URL's path implies, or null.
     */
    public static String getContentType(Object known, String url) {
        if (known != null) {
            return known.toString();
        }
        int end = url.indexOf('?');
        return URLConnection.guessContentTypeFromName(end < 0 ? url : url.substring(0, end));
    }

    /**
     * Trims the URL, gives a scheme-relative one ("//host/x") the http scheme, and drops its
     * fragment.
     */
    public static String normalizeUrl(String url) {
        String s = url.trim();
        if (s.startsWith("//")) {
            s = "http:" + s;
        }
        int hash = s.indexOf('#');
        return hash < 0 ? s : s.substring(0, hash);
    }

    /** The MIME type that the file's extension implies, or null. */
    public static String getMimeType(File file) {
        return URLConnection.guessContentTypeFromName(file.getName());
    }

    /** The host of a URL without a leading "www.", or null. */
    public static String getDomain(String url) {
        String host = android.net.Uri.parse(url).getHost();
        return host != null && host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The text of a URL-encoded (form-encoded) UTF-8 string. */
    public static String decode(String s) {
        return java.net.URLDecoder.decode(s, java.nio.charset.StandardCharsets.UTF_8);
    }
}
