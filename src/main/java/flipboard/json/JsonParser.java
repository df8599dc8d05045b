package flipboard.json;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads JSON text (UTF-8) that may come in pieces: objects become JsonMap, arrays ArrayList,
 * whole numbers Long, other numbers Double.
 */
public final class JsonParser {
    final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    String text;
    int pos;

    public JsonParser(byte[] bytes) {
        append(bytes, 0, bytes.length);
    }

    public JsonParser(String text) {
        this(text.getBytes(StandardCharsets.UTF_8));
    }

    public JsonParser(InputStream in) throws IOException {
        this(in.readAllBytes());
    }

    /** Adds more of the text. */
    public void append(byte[] bytes, int offset, int length) {
        buffer.write(bytes, offset, length);
    }

    /**
     * Takes every complete top-level value from the text so far; an unfinished last value stays
     * for the next append.
     */
    public Collection readAll() throws IOException {
        start();
        List values = new ArrayList();
        int done = 0;
        try {
            while (skip() < text.length()) {
                values.add(value());
                done = pos;
            }
        } catch (EOFException e) {
            // The last value is not complete yet.
        }
        byte[] bytes = buffer.toByteArray();
        int used = text.substring(0, done).getBytes(StandardCharsets.UTF_8).length;
        buffer.reset();
        buffer.write(bytes, used, bytes.length - used);
        return values;
    }

    /** The first value of the text. */
    public Object parse() throws IOException {
        start();
        return value();
    }

    public List parseList() throws IOException {
        return (List) parse();
    }

    void start() {
        text = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        pos = 0;
    }

    /** Skips blanks; returns the position of the next character. */
    int skip() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return pos;
    }

    char next() throws EOFException {
        if (pos >= text.length()) {
            throw new EOFException();
        }
        return text.charAt(pos++);
    }

    Object value() throws IOException {
        skip();
        char c = next();
        if (c == '{') {
            JsonMap map = new JsonMap();
            if (!end('}')) {
                do {
                    skip();
                    if (next() != '"') {
                        throw error();
                    }
                    String key = string();
                    skip();
                    if (next() != ':') {
                        throw error();
                    }
                    map.put(key, value());
                } while (more('}'));
            }
            return map;
        }
        if (c == '[') {
            List list = new ArrayList();
            if (!end(']')) {
                do {
                    list.add(value());
                } while (more(']'));
            }
            return list;
        }
        if (c == '"') {
            return string();
        }
        int start = --pos;
        while (pos < text.length() && ",:]} \t\r\n{[\"".indexOf(text.charAt(pos)) < 0) {
            pos++;
        }
        String word = text.substring(start, pos);
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        if (word.equals("null")) {
            return null;
        }
        try {
            return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
        } catch (NumberFormatException e) {
            throw pos < text.length() ? error() : new EOFException();
        }
    }

    /** Takes the closing character if it comes next. */
    boolean end(char close) throws EOFException {
        skip();
        if (pos >= text.length()) {
            throw new EOFException();
        }
        if (text.charAt(pos) == close) {
            pos++;
            return true;
        }
        return false;
    }

    /** After a member: true on a comma, false on the closing character. */
    boolean more(char close) throws IOException {
        skip();
        char c = next();
        if (c != ',' && c != close) {
            throw error();
        }
        return c == ',';
    }

    /** The rest of a string whose opening quote was read. */
    String string() throws IOException {
        StringBuilder out = new StringBuilder();
        for (char c = next(); c != '"'; c = next()) {
            if (c == '\\') {
                c = next();
                if (c == 'u') {
                    if (pos + 4 > text.length()) {
                        throw new EOFException();
                    }
                    c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
                    pos += 4;
                } else if ("bfnrt".indexOf(c) >= 0) {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    IOException error() {
        return new IOException("Bad JSON at " + pos + ": " + text.substring(0, Math.min(text.length(), 80)));
    }

    /** Reads an invitation to contribute to a section. */
    public flipboard.model.Invite parseInvite() throws IOException {
        return Serializer.fromJson(parse(), flipboard.model.Invite.class);
    }
}
