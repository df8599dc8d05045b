package flipboard.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message formatting for the logs and the texts shown.
 */
public final class StringUtil {
    static final Pattern SPEC = Pattern.compile("%[-#+0,(\\d.]*[a-zA-Z%]");

    /**
     * Like String.format, plus: "%-e" gives a Throwable's message line, "%-E" its stack trace, and
     * "%t" (taking no argument) the current thread's name. A spec left without an argument is kept
     * as written.
     */
    public static String format(String format, Object... args) {
        Matcher m = SPEC.matcher(format);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String spec = m.group();
            String text;
            if (spec.equals("%%")) {
                text = "%";
            } else if (spec.equals("%t")) {
                text = Thread.currentThread().getName();
            } else if (args == null || next >= args.length) {
                text = spec;
            } else if (spec.equals("%-e")) {
                text = String.valueOf(args[next++]);
            } else if (spec.equals("%-E")) {
                StringWriter trace = new StringWriter();
                ((Throwable) args[next++]).printStackTrace(new PrintWriter(trace));
                text = trace.toString();
            } else {
                text = String.format(spec, args[next++]);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(text));
        }
        return m.appendTail(out).toString();
    }

    public static String capitalize(String text) {
        return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
