package flipboard.service;

import flipboard.json.JsonMap;
import flipboard.json.JsonParser;
import flipboard.json.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The client of the content server: JSON over HTTP to the base URL held in the
 * "server_baseurl" preference.
 */
public final class Flap {
    /** The server that a new install talks to, until the setting names another. */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    final FlipboardManager manager;

    Flap(FlipboardManager manager) {
        this.manager = manager;
    }

    /** The server's base URL, ending in a slash; read anew for each request. */
    public String baseUrl() {
        String url = manager.preferences.getString("server_baseurl", DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Sends a request (GET without a body, POST with one) and returns the answer. An answer whose
     * "success" is false throws with the server's message.
     */
    public JsonMap request(String path, Object body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(JsonSerializer.serialize(body).getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            Object answer = bytes.size() > 0 ? new JsonParser(bytes.toByteArray()).parse() : null;
            JsonMap map = answer instanceof JsonMap ? (JsonMap) answer : new JsonMap();
            if (code >= 400 || Boolean.FALSE.equals(map.get("success"))) {
                Object message = map.get("errormessage");
                throw new IOException(message != null ? message.toString() : "HTTP " + code);
            }
            return map;
        } finally {
            connection.disconnect();
        }
    }

    /** Runs {@link #request} in the background and hands the answer or the error to the callback. */
    public void request(final String path, final Object body, final FetchCallback callback) {
        manager.runInBackground(new Runnable() {
            public void run() {
                JsonMap answer;
                try {
                    answer = request(path, body);
                } catch (IOException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                callback.onSuccess(answer);
            }
        });
    }

    /** Fetches the first page of the user's list of sections: items, feedId and nextPageKey. */
    public void fetchList(User user, FetchCallback callback) {
        request("v1/list?uid=" + android.net.Uri.encode(user.uid), null, callback);
    }

    /** Fetches the page of a list (the feed of the section's id) that pageKey names. */
    public void fetchNextPage(User user, flipboard.model.Section section, String pageKey, FetchCallback callback) {
        request("v1/list?uid=" + android.net.Uri.encode(user.uid) + "&feed=" + android.net.Uri.encode(section.id)
                + "&pageKey=" + android.net.Uri.encode(pageKey), null, callback);
    }
}
