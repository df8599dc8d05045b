// Stand-in for the issue tracker that the app's "report an issue" screen files issues in.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates issues with increasing keys ("AND-1", "AML-2", ...) from the fields the app sends, keeps
 * them and their uploaded screenshots in memory, and refuses a report without a summary.
 */
public final class IssueTracker {
    /** The tracker account that the issues are filed as. */
    static final String USER = "report-bot";

    private final Map<String, JSONObject> issues = new LinkedHashMap<>();
    private final Map<String, byte[]> screenshots = new LinkedHashMap<>();

    /** Creates an issue in the project the fields name; answers its key and the tracker user. */
    synchronized JSONObject create(JSONObject fields) throws JSONException {
        if (fields.optString("summary").trim().isEmpty()) {
            throw new IllegalArgumentException("An issue needs a summary.");
        }
        String key = fields.getString("project") + "-" + (issues.size() + 1);
        issues.put(key, fields);
        return new JSONObject().put("key", key).put("user", USER);
    }

    /** Keeps the screenshot (base64 in "data") of an existing issue. */
    synchronized JSONObject attach(String key, JSONObject body) throws JSONException {
        if (!issues.containsKey(key)) {
            throw new IllegalArgumentException("no such issue: " + key);
        }
        screenshots.put(key, Base64.getDecoder().decode(body.getString("data")));
        return new JSONObject();
    }

    /** The fields of the issue with the key, or null. */
    public synchronized JSONObject issue(String key) {
        return issues.get(key);
    }

    public synchronized int count() {
        return issues.size();
    }

    /** The screenshot uploaded to the issue with the key, or null. */
    public synchronized byte[] screenshot(String key) {
        return screenshots.get(key);
    }
}
