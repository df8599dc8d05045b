package flipboard.util;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds links in text. */
public final class LinkUtil {
    static final Pattern URL = Pattern.compile("\\bhttps?://[^\\s<>\"]+", Pattern.CASE_INSENSITIVE);

    private LinkUtil() {
    }

    /** The http(s) links in text from index start on, in the order they appear, each once. */
    public static Set<String> extractUrls(String text, int start) {
        Set<String> urls = new LinkedHashSet<String>();
        Matcher m = URL.matcher(text);
        while (m.find(start)) {
            urls.add(m.group());
            start = m.end();
        }
        return urls;
    }
}
