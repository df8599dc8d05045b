// Stand-in for the app's content server: user sections and their list, section feeds, item sources,
// updates, config, reports, images (and those of image keys), audio, mutes, notification settings,
// content guides, ads, invitations, likes and mark-read; magazines and shares are answered by
// Magazines, the issue tracker stand-in (IssueTracker) under /jira/, sign-in by SignIn.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A small HTTP server on 127.0.0.1 that answers the app's requests from the data files of a
 * folder, keeping the current user's sections and the posted reports in memory.
 */
public final class StubServer {

    private final HttpServer http;
    private final File dataDir;
    private final JSONObject sections;
    private final JSONObject config;
    private String uid;
    private JSONArray accounts;
    private final List<JSONObject> userSections = new ArrayList<>();
    private final List<String> crashes = new ArrayList<>();
    private final List<String> usage = new ArrayList<>();
    private final JSONObject muted;
    private final JSONArray notificationServiceIds;
    private final JSONObject notificationSettings = new JSONObject();
    private String contentGuide;
    /** The issue tracker that reports from the app go to. */
    public final IssueTracker tracker = new IssueTracker();
    private final Magazines magazines;
    /** Sign-in, sign-up, single sign-on and read-later service accounts. */
    public final SignIn signIn;
    private final JSONObject ads;
    private final Map<String, List<String>> posts = new HashMap<>();
    /** The comments posted on items ("section:n"), besides those in their data. */
    private final Map<String, JSONArray> comments = new HashMap<>();

    /** A request that fails with an HTTP status and a message. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        try {
            sections = read("sections.json");
            config = read("config.json");
            ads = new File(dataDir, "ads.json").isFile() ? read("ads.json") : new JSONObject();
            JSONObject user = read("user.json");
            uid = user.getString("uid");
            accounts = user.optJSONArray("accounts");
            muted = user.has("muted") ? user.getJSONObject("muted") : new JSONObject();
            notificationServiceIds = user.optJSONArray("notificationServiceIds");
            contentGuide = user.optString("contentGuide", null);
            magazines = new Magazines(this, user);
            signIn = new SignIn(this, dataDir);
            JSONArray list = user.getJSONArray("sections");
            for (int i = 0; i < list.length(); i++) {
                userSections.add(list.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IOException("bad data in " + dataDir, e);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Loads the data of dataDir and starts serving it on a free port. */
    public static StubServer start(File dataDir) throws IOException {
        return new StubServer(dataDir, 0);
    }

    /** Starts the server on args[0] (data folder) and the port args[1] (free port if absent). */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The bodies posted to /v1/crash so far. */
    public synchronized List<String> crashes() {
        return new ArrayList<>(crashes);
    }

    /** The bodies posted so far to a path of the section screen (such as "/v1/item/like"), or the queries of "/v1/search". */
    public synchronized List<String> posts(String path) {
        return new ArrayList<>(posts.getOrDefault(path, new ArrayList<>()));
    }

    /** The bodies posted to /v1/usage so far. */
    public synchronized List<String> usage() {
        return new ArrayList<>(usage);
    }

    /** What the user has muted: items in "entries", sources in "entriesByService" by service. */
    public synchronized JSONObject muted() throws JSONException {
        return new JSONObject(muted.toString());
    }

    /** The user's notification switches by service, as last saved. */
    public synchronized JSONObject notificationSettings() throws JSONException {
        return new JSONObject(notificationSettings.toString());
    }

    /** The id of the user's content guide. */
    public synchronized String contentGuide() {
        return contentGuide;
    }

    private JSONObject read(String name) throws IOException, JSONException {
        return new JSONObject(Files.readString(new File(dataDir, name).toPath()));
    }

    /** Routes one request and sends its answer or its failure. */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("GET") && path.matches("/(img/[\\w-]+\\.png|audio/[\\w-]+\\.wav)")) {
                File file = new File(dataDir, path.substring(1));
                if (!file.isFile()) {
                    throw new Failure(404, "no such file");
                }
                send(ex, 200, path.endsWith(".png") ? "image/png" : "audio/wav", Files.readAllBytes(file.toPath()));
                return;
            }
            Object[] upload = path.startsWith("/uploads/") ? magazines.uploaded(path) : null;
            if (upload != null) {
                send(ex, 200, (String) upload[1], (byte[]) upload[0]);
                return;
            }
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/v1/flipboard/loginWithSSO")) {
                signIn.page(ex, query, body);
                return;
            }
            JSONObject answer;
            switch (ex.getRequestMethod() + " " + path) {
                case "GET /v1/user":
                    answer = user();
                    break;
                case "GET /v1/section":
                    answer = section(query);
                    break;
                case "GET /v1/item":
                    answer = item(query.getOrDefault("id", ""));
                    break;
                case "GET /v1/list":
                    answer = list(query);
                    break;
                case "GET /v1/resolve":
                    answer = resolve(query.getOrDefault("id", ""));
                    break;
                case "GET /v1/updates":
                    answer = updates(query);
                    break;
                case "GET /v1/search":
                    answer = search(query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT));
                    break;
                case "GET /v1/ads":
                    answer = ads(query);
                    break;
                case "POST /v1/section/read":
                case "POST /v1/item/like":
                case "POST /v1/ads/click":
                case "POST /v1/section/update":
                    posts.computeIfAbsent(path, k -> new ArrayList<>()).add(new JSONObject(body).toString());
                    answer = new JSONObject();
                    break;
                case "GET /v1/social/activity":
                    answer = socialActivity(query.getOrDefault("ids", ""));
                    break;
                case "POST /v1/social/comment":
                    JSONObject comment = new JSONObject(body);
                    item(comment.getString("id"));
                    comments.computeIfAbsent(comment.getString("id"), k -> new JSONArray()).put(new JSONObject().put("type", "comment")
                            .put("service", "flipboard").put("userId", uid).put("authorDisplayName", "You").put("text", comment.getString("text"))
                            .put("timestamp", System.currentTimeMillis() / 1000));
                    answer = new JSONObject();
                    break;
                case "POST /v1/invite":
                    String invited = new JSONObject(body).getString("id");
                    answer = new JSONObject().put("inviteUrl", baseUrl() + "invite/" + invited + "?token=" + known(invited).getString("inviteToken"));
                    break;
                case "GET /v1/images":
                    answer = images(query.getOrDefault("keys", ""));
                    break;
                case "POST /v1/invite/accept":
                    answer = accept(new JSONObject(body));
                    break;
                case "GET /v1/config":
                    answer = new JSONObject(config.toString());
                    break;
                case "POST /v1/user/sections":
                    answer = addSection(new JSONObject(body));
                    break;
                case "POST /v1/user/sections/remove":
                    answer = removeSection(query.get("id"));
                    break;
                case "POST /v1/user/sections/order":
                    answer = order(new JSONObject(body).getJSONArray("ids"));
                    break;
                case "POST /v1/user/mute":
                case "POST /v1/user/unmute":
                    answer = mute(new JSONObject(body), path.endsWith("/mute"));
                    break;
                case "GET /v1/user/notifications":
                    answer = new JSONObject().put("settings", notificationSettings());
                    break;
                case "POST /v1/user/notifications":
                    JSONObject settings = new JSONObject(body);
                    for (String service : settings.keySet()) {
                        notificationSettings.put(service, settings.getBoolean(service));
                    }
                    answer = new JSONObject().put("settings", notificationSettings());
                    break;
                case "GET /v1/contentGuides":
                    answer = contentGuides();
                    break;
                case "POST /v1/contentGuides/select":
                    answer = selectContentGuide(new JSONObject(body).getString("id"));
                    break;
                case "GET /v1/user/magazines":
                    answer = magazines.list();
                    break;
                case "POST /v1/magazines/create":
                    answer = magazines.create(new JSONObject(body));
                    break;
                case "POST /v1/magazines/update":
                    answer = magazines.update(new JSONObject(body));
                    break;
                case "POST /v1/social/share":
                    answer = magazines.share(new JSONObject(body));
                    break;
                case "POST /v1/social/upload":
                    answer = magazines.upload(new JSONObject(body));
                    break;
                case "GET /v1/social/linkPreview":
                    answer = magazines.preview(query.getOrDefault("url", ""), sections);
                    break;
                case "POST /v1/crash":
                    new JSONObject(body);
                    crashes.add(body);
                    answer = new JSONObject();
                    break;
                case "POST /v1/usage":
                    new JSONObject(body);
                    usage.add(body);
                    answer = new JSONObject();
                    break;
                case "POST /v1/login":
                    answer = signIn.login(new JSONObject(body));
                    break;
                case "POST /v1/signup":
                    answer = signIn.signUp(new JSONObject(body));
                    break;
                case "POST /v1/login/sso":
                    answer = signIn.finishSso();
                    break;
                case "POST /v1/services/login":
                    answer = signIn.serviceLogin(new JSONObject(body));
                    break;
                case "POST /v1/services/logout":
                    answer = signIn.serviceLogout(new JSONObject(body));
                    break;
                case "POST /jira/issue":
                    answer = tracker.create(new JSONObject(body));
                    break;
                case "POST /jira/attachment":
                    answer = tracker.attach(query.get("key"), new JSONObject(body));
                    break;
                default:
                    throw new Failure(404, "unknown request " + ex.getRequestMethod() + " " + path);
            }
            sendJson(ex, 200, answer.put("success", true).toString());
        } catch (Failure f) {
            sendJson(ex, f.status, error(f.getMessage()));
        } catch (JSONException | IllegalArgumentException e) {
            sendJson(ex, 400, error("bad request: " + e.getMessage()));
        }
    }

    private static String error(String message) {
        return "{\"success\":false,\"errormessage\":" + JSONObject.quote(message) + "}";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The sections that hold a query (in lower case), in two groups with their counts: "Sections"
     * whose title or item titles hold it, scored by the matching titles; "Authors" whose name holds
     * it ("author/NAME"), scored by the items they wrote. Each group is sorted by score, then title.
     */
    private JSONObject search(String q) throws JSONException {
        if (q.isEmpty()) {
            throw new Failure(400, "empty query");
        }
        posts.computeIfAbsent("/v1/search", k -> new ArrayList<>()).add(q);
        List<JSONObject> found = new ArrayList<>(), authors = new ArrayList<>();
        Map<String, Integer> written = new TreeMap<>();
        for (String id : sections.keySet()) {
            JSONObject section = sections.getJSONObject(id);
            JSONArray items = section.getJSONArray("items");
            int score = section.getString("title").toLowerCase(Locale.ROOT).contains(q) ? 1 : 0;
            for (int i = 0; i < items.length(); i++) {
                score += items.getJSONObject(i).getString("title").toLowerCase(Locale.ROOT).contains(q) ? 1 : 0;
                written.merge(items.getJSONObject(i).optString("author"), 1, Integer::sum);
            }
            if (score > 0) {
                found.add(new JSONObject().put("key", id).put("title", section.getString("title"))
                        .put("weight", score).putOpt("icon", imageOf(section)));
            }
        }
        for (Map.Entry<String, Integer> author : written.entrySet()) {
            if (!author.getKey().isEmpty() && author.getKey().toLowerCase(Locale.ROOT).contains(q)) {
                authors.add(new JSONObject().put("key", "author/" + author.getKey()).put("title", author.getKey())
                        .put("weight", author.getValue()));
            }
        }
        JSONArray groups = new JSONArray();
        for (Object[] group : new Object[][]{{"Sections", found}, {"Authors", authors}}) {
            List<JSONObject> results = (List<JSONObject>) group[1];
            results.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("weight")).thenComparing(o -> o.optString("title")));
            if (!results.isEmpty()) {
                groups.put(new JSONObject().put("title", group[0]).put("count", results.size()).put("results", new JSONArray(results)));
            }
        }
        return new JSONObject().put("groups", groups);
    }

    /** The ads of a section whose page positions lie in from..to. */
    private JSONObject ads(Map<String, String> query) throws JSONException {
        JSONArray all = ads.optJSONArray(query.get("id"));
        JSONArray list = new JSONArray();
        int from = Integer.parseInt(query.get("from")), to = Integer.parseInt(query.get("to"));
        for (int i = 0; all != null && i < all.length(); i++) {
            int position = all.getJSONObject(i).getInt("position");
            if (position >= from && position <= to) {
                list.put(new JSONObject(all.getJSONObject(i).toString()));
            }
        }
        for (int i = 0; i < list.length(); i++) {
            for (String image : new String[]{"portraitImage", "landscapeImage"}) {
                JSONObject o = list.getJSONObject(i).optJSONObject(image);
                if (o != null) {
                    o.put("url", absolute(o.getString("url")));
                }
            }
        }
        return new JSONObject().put("ads", list).put("more", false);
    }

    /** The pictures of the image keys that name a file of img/ (large, medium and small alike). */
    private JSONObject images(String keys) throws JSONException {
        JSONObject images = new JSONObject();
        for (String key : keys.split(",")) {
            if (key.matches("[\\w-]+") && new File(dataDir, "img/" + key + ".png").isFile()) {
                String url = baseUrl() + "img/" + key + ".png";
                images.put(key, new JSONObject().put("large", url).put("medium", url).put("small", url));
            }
        }
        return new JSONObject().put("images", images);
    }

    /** Accepts an invitation whose token the section's data holds: the section joins the user's. */
    private JSONObject accept(JSONObject body) throws JSONException {
        JSONObject section = known(body.getString("id"));
        if (!body.getString("token").equals(section.optString("inviteToken", null))) {
            throw new Failure(403, "this invitation is not valid");
        }
        return addSection(new JSONObject().put("remoteId", body.getString("id")).put("title", section.getString("title")));
    }

    /**
     * The data of a known section, or a 404 failure. "author/NAME" is the section of an author:
     * the items of every section that the author wrote.
     */
    private JSONObject known(String id) throws JSONException {
        if (id != null && id.startsWith("author/")) {
            JSONArray items = new JSONArray();
            for (String key : sections.keySet()) {
                JSONArray all = sections.getJSONObject(key).getJSONArray("items");
                for (int i = 0; i < all.length(); i++) {
                    if (id.substring(7).equals(all.getJSONObject(i).optString("author"))) {
                        items.put(all.getJSONObject(i));
                    }
                }
            }
            if (items.length() > 0) {
                return new JSONObject().put("title", id.substring(7)).put("service", "rss").put("items", items);
            }
        }
        JSONObject section = id == null ? null : sections.optJSONObject(id);
        if (section == null) {
            throw new Failure(404, "no such section: " + id);
        }
        return section;
    }

    /** A data path such as "img/red.png" made absolute on this server. */
    private String absolute(String url) {
        return url.startsWith("http") ? url : baseUrl() + url;
    }

    /** The item with the newest dateCreated of a section, or null if it has none. */
    private static JSONObject newest(JSONObject section) throws JSONException {
        JSONArray items = section.getJSONArray("items");
        JSONObject best = null;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (best == null || item.getLong("dateCreated") > best.getLong("dateCreated")) {
                best = item;
            }
        }
        return best;
    }

    /** The image url of a section's newest item, or null. */
    private String imageOf(JSONObject section) throws JSONException {
        JSONObject item = newest(section);
        JSONObject image = item == null ? null : item.optJSONObject("image");
        return image == null ? null : absolute(image.getString("url"));
    }

    /** The current user with the title, service and picture of each of its sections, and its accounts. */
    JSONObject user() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject entry : userSections) {
            String id = entry.getString("remoteId");
            JSONObject data = sections.optJSONObject(id);
            list.put(new JSONObject().put("remoteId", id)
                    .put("title", entry.optString("title", data == null ? id : data.getString("title")))
                    .put("service", data == null ? entry.optString("service", "rss") : data.getString("service"))
                    .putOpt("imageUrl", data == null ? null : imageOf(data)));
        }
        return new JSONObject().put("uid", uid).put("sections", list).putOpt("accounts", accounts)
                .put("muted", muted()).putOpt("notificationServiceIds", notificationServiceIds);
    }

    /** One page of a section's items: limit items from the index that pageKey encodes. */
    private JSONObject section(Map<String, String> query) throws JSONException {
        String id = query.get("id");
        JSONObject section = known(id);
        JSONArray items = section.getJSONArray("items");
        int limit = Integer.parseInt(query.getOrDefault("limit", "20"));
        int start = 0;
        if (query.containsKey("pageKey")) {
            String[] key = new String(Base64.getUrlDecoder().decode(query.get("pageKey")), StandardCharsets.UTF_8).split("@");
            if (key.length != 2 || !key[0].equals(id)) {
                throw new Failure(400, "bad pageKey");
            }
            start = Integer.parseInt(key[1]);
        }
        if (limit <= 0 || start < 0 || start > items.length()) {
            throw new Failure(400, "bad page");
        }
        JSONArray page = new JSONArray();
        int end = Math.min(items.length(), start + limit);
        for (int n = start; n < end; n++) {
            page.put(itemAt(id, items, n));
        }
        String next = end < items.length()
                ? Base64.getUrlEncoder().withoutPadding().encodeToString((id + "@" + end).getBytes(StandardCharsets.UTF_8))
                : null;
        for (int n = 0; n < page.length(); n++) {
            page.getJSONObject(n).put("service", section.getString("service"));
        }
        return new JSONObject().put("id", id).put("title", section.getString("title")).putOpt("meta", section.optJSONObject("meta"))
                .put("service", section.getString("service")).put("items", page).putOpt("nextPageKey", next);
    }

    /**
     * The n-th item of a section as the app gets it: with its id, section, the user's account that
     * acts on it (the flipboard one) and absolute image, audio and avatar urls.
     */
    private JSONObject itemAt(String id, JSONArray items, int n) throws JSONException {
        JSONObject item = new JSONObject(items.getJSONObject(n).toString());
        item.put("id", id + ":" + n).put("sectionId", id).put("accountId", "flipboard").put("isMetered", item.optBoolean("isMetered"));
        for (String field : new String[]{"image", "authorImage", "audio"}) {
            JSONObject image = item.optJSONObject(field);
            if (image != null) {
                image.put("url", absolute(image.getString("url")));
            }
        }
        JSONArray album = item.optJSONArray("albumItems");
        for (int i = 0; album != null && i < album.length(); i++) {
            JSONObject image = album.getJSONObject(i).getJSONObject("image");
            image.put("url", absolute(image.getString("url")));
        }
        JSONArray actions = item.has("state") ? item.getJSONObject("state").optJSONArray("actions") : null;
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            if (action.has("avatarUrl")) {
                action.put("avatarUrl", absolute(action.getString("avatarUrl")));
            }
        }
        return item;
    }

    /** One item ("section:n") with its social state (likes, shares, comments and their actions). */
    private JSONObject item(String itemId) throws JSONException {
        int colon = itemId.lastIndexOf(':');
        JSONArray items = known(colon < 0 ? null : itemId.substring(0, colon)).getJSONArray("items");
        int n = Integer.parseInt(itemId.substring(colon + 1));
        if (n < 0 || n >= items.length()) {
            throw new Failure(404, "no such item: " + itemId);
        }
        JSONObject item = itemAt(itemId.substring(0, colon), items, n);
        JSONObject state = item.optJSONObject("state");
        return new JSONObject().put("item", item).put("state", state != null ? state
                : new JSONObject().put("likeCount", 0).put("shareCount", 0).put("commentCount", 0).put("actions", new JSONArray()));
    }

    /** The newest title, picture and item count of each known section asked for, in order. */
    private JSONObject updates(Map<String, String> query) throws JSONException {
        JSONObject updates = new JSONObject();
        for (String id : query.getOrDefault("ids", "").split(",")) {
            JSONObject section = sections.optJSONObject(id);
            if (section != null) {
                JSONObject item = newest(section);
                updates.put(id, new JSONObject().putOpt("title", item == null ? null : item.getString("title"))
                        .putOpt("imageUrl", imageOf(section)).put("count", section.getJSONArray("items").length()));
            }
        }
        return new JSONObject().put("updates", updates);
    }

    private int indexOf(String id) {
        for (int i = 0; i < userSections.size(); i++) {
            if (userSections.get(i).optString("remoteId").equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a section (remoteId, title) to the current user unless it has it already: at the given
     * index, else at the end.
     */
    private JSONObject addSection(JSONObject body) throws JSONException {
        String id = body.getString("remoteId");
        if (indexOf(id) < 0) {
            int index = Math.min(body.optInt("index", userSections.size()), userSections.size());
            userSections.add(index, new JSONObject().put("remoteId", id).putOpt("title", body.optString("title", null))
                    .putOpt("service", body.optString("service", null)));
        }
        return user();
    }

    private JSONObject removeSection(String id) throws JSONException {
        int index = indexOf(id);
        if (index < 0) {
            throw new Failure(404, "the user has no section " + id);
        }
        userSections.remove(index);
        return user();
    }

    /** Puts the user's sections in the order of ids, which must name each of them once. */
    private JSONObject order(JSONArray ids) throws JSONException {
        List<JSONObject> ordered = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            int index = indexOf(ids.getString(i));
            if (index < 0 || ordered.contains(userSections.get(index))) {
                throw new Failure(400, "bad section in order: " + ids.getString(i));
            }
            ordered.add(userSections.get(index));
        }
        if (ordered.size() != userSections.size()) {
            throw new Failure(400, "the order must name each of the user's sections");
        }
        userSections.clear();
        userSections.addAll(ordered);
        return user();
    }

    /**
     * Mutes or unmutes a reference (groupKey and primaryId tell which): an item when the body's
     * service is null, else a source of that service.
     */
    private JSONObject mute(JSONObject body, boolean mute) throws JSONException {
        JSONObject ref = body.getJSONObject("ref");
        String service = body.isNull("service") ? null : body.getString("service");
        JSONObject byService = muted.optJSONObject("entriesByService");
        if (byService == null) {
            muted.put("entriesByService", byService = new JSONObject());
        }
        JSONObject owner = service == null ? muted : byService;
        String key = service == null ? "entries" : service;
        JSONArray old = owner.optJSONArray(key);
        JSONArray list = new JSONArray();
        for (int i = 0; old != null && i < old.length(); i++) {
            JSONObject entry = old.getJSONObject(i);
            if (!(entry.optString("groupKey").equals(ref.optString("groupKey"))
                    && entry.optString("primaryId").equals(ref.optString("primaryId")))) {
                list.put(entry);
            }
        }
        if (mute) {
            list.put(ref);
        }
        owner.put(key, list);
        return new JSONObject().put("muted", muted());
    }

    /** The editions of the content guide from the config, the user's one selected. */
    private JSONObject contentGuides() throws JSONException {
        JSONArray guides = new JSONArray(config.getJSONArray("contentGuides").toString());
        for (int i = 0; i < guides.length(); i++) {
            JSONObject guide = guides.getJSONObject(i);
            guide.put("selected", guide.getString("id").equals(contentGuide));
        }
        return new JSONObject().put("guides", guides);
    }

    private JSONObject selectContentGuide(String id) throws JSONException {
        JSONArray guides = config.getJSONArray("contentGuides");
        for (int i = 0; i < guides.length(); i++) {
            if (guides.getJSONObject(i).getString("id").equals(id)) {
                contentGuide = id;
                return contentGuides();
            }
        }
        throw new Failure(404, "no such content guide: " + id);
    }

    /** One page (ten) of the user's list of sections, the feed "flipboard", from the index in pageKey. */
    private JSONObject list(Map<String, String> query) throws JSONException {
        if (!query.getOrDefault("feed", "flipboard").equals("flipboard")) {
            throw new Failure(404, "no such list: " + query.get("feed"));
        }
        JSONArray all = user().getJSONArray("sections");
        int start = Integer.parseInt(query.getOrDefault("pageKey", "0"));
        if (start < 0 || start > all.length()) {
            throw new Failure(400, "bad page");
        }
        JSONArray page = new JSONArray();
        int end = Math.min(all.length(), start + 10);
        for (int n = start; n < end; n++) {
            page.put(all.get(n));
        }
        return new JSONObject().put("feedId", "flipboard").put("items", page)
                .putOpt("nextPageKey", end < all.length() ? String.valueOf(end) : null);
    }

    /** The section of an item's source (its "sourceSection") and the item's permalink, or a 404. */
    private JSONObject resolve(String itemId) throws JSONException {
        JSONObject item = item(itemId).getJSONObject("item");
        if (!item.has("sourceSection")) {
            throw new Failure(404, "no section for the source of " + itemId);
        }
        return new JSONObject().put("result", item.getString("sourceSection"))
                .put("meta", new JSONObject().put("permalink", item.getString("sourceURL")));
    }

    /** The current user's magazines, each with the shares it holds as "items". */
    public synchronized List<JSONObject> magazines() {
        return magazines.all();
    }

    /** The shares to the user's linked accounts, each with its "target". */
    public synchronized List<JSONObject> crossShares() {
        return magazines.crossShares();
    }

    /** Makes the signed-in user the one with the uid, sections and accounts (service accounts). */
    void become(String uid, JSONArray sections, JSONArray accounts) throws JSONException {
        this.uid = uid;
        this.accounts = accounts;
        userSections.clear();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            userSections.add(new JSONObject().put("remoteId", section.getString("remoteId")).putOpt("title", section.optString("title", null)));
        }
    }

    /** The social state of each item asked for (its data's, with the comments posted since), by id. */
    private JSONObject socialActivity(String ids) throws JSONException {
        JSONObject states = new JSONObject();
        for (String id : ids.split(",")) {
            JSONObject state = item(id).getJSONObject("state");
            JSONArray posted = comments.getOrDefault(id, new JSONArray());
            for (int i = 0; i < posted.length(); i++) {
                state.getJSONArray("actions").put(posted.get(i));
            }
            states.put(id, state.put("commentCount", state.optInt("commentCount") + posted.length()));
        }
        return new JSONObject().put("states", states);
    }
}
