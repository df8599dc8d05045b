// Stand-in for the content server's magazines and shares: the user's magazines, creating and
// editing them, shares into a magazine and to linked accounts, uploaded files and link previews.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

/** The magazines of the current user and what was shared, kept in memory; used by StubServer. */
final class Magazines {
    private final StubServer server;
    private final String ownerId;
    private final List<JSONObject> magazines = new ArrayList<>();
    private final List<JSONObject> crossShares = new ArrayList<>();
    private final List<byte[]> uploads = new ArrayList<>();
    private final List<String> uploadTypes = new ArrayList<>();

    /** The user's magazines of user.json; new ones are owned by the user's flipboard account. */
    Magazines(StubServer server, JSONObject user) throws JSONException {
        this.server = server;
        JSONArray list = user.optJSONArray("magazines");
        for (int i = 0; list != null && i < list.length(); i++) {
            magazines.add(list.getJSONObject(i));
        }
        String owner = user.getString("uid");
        JSONArray accounts = user.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            if ("flipboard".equals(accounts.getJSONObject(i).optString("service"))) {
                owner = accounts.getJSONObject(i).getString("userId");
            }
        }
        ownerId = owner;
    }

    List<JSONObject> all() {
        return new ArrayList<>(magazines);
    }

    List<JSONObject> crossShares() {
        return new ArrayList<>(crossShares);
    }

    /** The user's magazines as the app gets them: with absolute image URLs. */
    JSONObject list() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject magazine : magazines) {
            JSONObject copy = new JSONObject(magazine.toString());
            JSONObject image = copy.optJSONObject("image");
            if (image != null && !image.getString("url").startsWith("http")) {
                image.put("url", server.baseUrl() + image.getString("url"));
            }
            list.put(copy);
        }
        return new JSONObject().put("magazines", list);
    }

    private JSONObject find(String key, String value) {
        for (JSONObject magazine : magazines) {
            if (magazine.optString(key).equals(value)) {
                return magazine;
            }
        }
        return null;
    }

    private static String title(JSONObject body) throws JSONException {
        String title = body.optString("title").trim();
        if (title.isEmpty()) {
            throw new IllegalArgumentException("a magazine needs a title");
        }
        return title;
    }

    /** A new magazine of the user from title, description, visibility and categoryId. */
    JSONObject create(JSONObject body) throws JSONException {
        String id = "mag" + (magazines.size() + 1);
        while (find("targetId", id) != null) {
            id += "x";
        }
        JSONObject magazine = new JSONObject().put("remoteId", "auth/" + id).put("targetId", id)
                .put("feedId", "magazine/" + id).put("title", title(body))
                .put("description", body.optString("description")).put("visibility", body.optString("visibility", "public"))
                .putOpt("categoryId", body.opt("categoryId")).put("visibilityEditable", true)
                .put("meta", new JSONObject().put("service", "flipboard").put("userId", ownerId))
                .put("items", new JSONArray());
        magazines.add(0, magazine);
        return new JSONObject().put("magazine", magazine);
    }

    /** Changes title, description, visibility and category of the magazine with the remoteId. */
    JSONObject update(JSONObject body) throws JSONException {
        JSONObject magazine = find("remoteId", body.optString("remoteId"));
        if (magazine == null) {
            throw new StubServer.Failure(404, "no such magazine: " + body.optString("remoteId"));
        }
        magazine.put("title", title(body)).put("description", body.optString("description"))
                .put("visibility", body.optString("visibility")).put("categoryId", body.opt("categoryId"));
        return new JSONObject().put("magazine", magazine);
    }

    /**
     * A share (url, text, reference) into the magazines among the targets; the other targets are
     * the user's linked accounts. At least one target must be a magazine of the user.
     */
    JSONObject share(JSONObject body) throws JSONException {
        JSONArray targets = body.getJSONArray("targets");
        JSONObject entry = new JSONObject().putOpt("url", body.opt("url")).putOpt("text", body.opt("text"))
                .putOpt("reference", body.opt("reference"));
        List<JSONObject> into = new ArrayList<>();
        for (int i = 0; i < targets.length(); i++) {
            JSONObject magazine = find("targetId", targets.getString(i));
            if (magazine != null) {
                into.add(magazine);
            } else {
                crossShares.add(new JSONObject(entry.toString()).put("target", targets.getString(i)));
            }
        }
        if (into.isEmpty()) {
            throw new StubServer.Failure(400, "no magazine of the user among the targets");
        }
        for (JSONObject magazine : into) {
            magazine.getJSONArray("items").put(entry);
        }
        return new JSONObject();
    }

    /** Keeps an uploaded file (name, mimeType, base64 data) and answers its URL. */
    JSONObject upload(JSONObject body) throws JSONException {
        uploads.add(Base64.getDecoder().decode(body.getString("data")));
        uploadTypes.add(body.optString("mimeType", "application/octet-stream"));
        return new JSONObject().put("url", server.baseUrl() + "uploads/" + (uploads.size() - 1) + "/" + body.getString("name"));
    }

    /** The bytes and type of the upload under /uploads/n/..., or null. */
    Object[] uploaded(String path) {
        String[] parts = path.split("/");
        int n = parts.length > 2 && parts[2].matches("\\d+") ? Integer.parseInt(parts[2]) : -1;
        return n >= 0 && n < uploads.size() ? new Object[]{uploads.get(n), uploadTypes.get(n)} : null;
    }

    /** The images of the page at url: the image of the item that links to it, or an uploaded image. */
    JSONObject preview(String url, JSONObject sections) throws JSONException {
        JSONArray images = new JSONArray();
        for (Iterator<String> ids = sections.keys(); ids.hasNext(); ) {
            JSONArray items = sections.getJSONObject(ids.next()).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject image = items.getJSONObject(i).optJSONObject("image");
                if (url.equals(items.getJSONObject(i).optString("sourceURL")) && image != null) {
                    String src = image.getString("url");
                    images.put(new JSONObject().put("url", src.startsWith("http") ? src : server.baseUrl() + src));
                }
            }
        }
        Object[] upload = url.startsWith(server.baseUrl() + "uploads/") ? uploaded(url.substring(server.baseUrl().length() - 1)) : null;
        if (upload != null && ((String) upload[1]).startsWith("image/")) {
            images.put(new JSONObject().put("url", url));
        }
        return new JSONObject().put("images", images).put("altImages", new JSONArray());
    }
}
