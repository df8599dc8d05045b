// Stand-in for the sign-in service: e-mail accounts, sign-up, the single-sign-on page and the
// accounts of read-later services. It never makes an account a subscriber.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Signs the server's current user in as an account of stubs/data/accounts.json (e-mail and
 * password), makes new accounts that keep the current user's sections, serves the single-sign-on
 * page that ends in the app's callback URL, and links or unlinks read-later service accounts.
 * Signing in keeps the current user's sections and accounts with its account, if it has one.
 */
public final class SignIn {
    private final StubServer server;
    private final JSONArray accounts;
    private final JSONArray sso;
    private final JSONArray services;
    /** The uid that the single-sign-on page signed in last, until the app finishes the sign-on. */
    private String pendingSso;

    SignIn(StubServer server, File dataDir) throws IOException, JSONException {
        this.server = server;
        File file = new File(dataDir, "accounts.json");
        JSONObject data = new JSONObject(file.isFile() ? Files.readString(file.toPath()) : "{}");
        accounts = data.optJSONArray("accounts") != null ? data.getJSONArray("accounts") : new JSONArray();
        sso = data.optJSONArray("sso") != null ? data.getJSONArray("sso") : new JSONArray();
        services = data.optJSONArray("services") != null ? data.getJSONArray("services") : new JSONArray();
    }

    /** The account with the e-mail address, or null. */
    public JSONObject account(String email) throws JSONException {
        return find(accounts, "email", email);
    }

    private static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** Signs in with e-mail and password; a switch from another signed-in user must be asked for. */
    JSONObject login(JSONObject body) throws JSONException {
        JSONObject account = account(body.optString("email"));
        if (account == null || !account.getString("password").equals(body.optString("password"))) {
            throw new StubServer.Failure(403, "The e-mail address or password is not right.");
        }
        String current = server.user().getString("uid");
        if (!current.equals("0") && !current.equals(account.getString("uid")) && !body.optBoolean("switcharoo")) {
            return new JSONObject().put("switcharoo", true);
        }
        return become(account);
    }

    /** Makes an account with the current user's sections and signs in to it. */
    JSONObject signUp(JSONObject body) throws JSONException {
        String email = body.optString("email");
        if (!email.contains("@") || body.optString("password").length() < 6 || body.optString("name").isEmpty()) {
            throw new StubServer.Failure(400, "Enter your name, an e-mail address and a password of six or more characters.");
        }
        if (account(email) != null) {
            throw new StubServer.Failure(409, "An account with this e-mail address exists already.");
        }
        String uid = String.valueOf(1001 + accounts.length());
        JSONObject account = new JSONObject().put("uid", uid).put("email", email).put("password", body.getString("password"))
                .put("name", body.getString("name")).put("sections", server.user().getJSONArray("sections"))
                .put("accounts", new JSONArray().put(new JSONObject().put("service", "flipboard").put("userId", uid)
                        .put("username", email).put("displayName", body.getString("name"))));
        accounts.put(account);
        return become(account);
    }

    /**
     * The single-sign-on page of a service: GET shows its form; POST (form-encoded e-mail and
     * password) answers with a redirect to the app's callback URL holding the JSON result.
     */
    void page(HttpExchange ex, Map<String, String> query, String body) throws IOException, JSONException {
        String service = query.getOrDefault("service", "");
        if (ex.getRequestMethod().equals("GET")) {
            String html = "<html><body><form method=\"post\" action=\"loginWithSSO?service=" + service + "\">"
                    + "<input name=\"email\"><input name=\"password\" type=\"password\"><button>Sign in</button></form></body></html>";
            byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            return;
        }
        Map<String, String> form = StubServer.query(body);
        JSONObject result = new JSONObject();
        JSONObject entry = null;
        for (int i = 0; i < sso.length(); i++) {
            JSONObject e = sso.getJSONObject(i);
            if (e.getString("service").equals(service) && e.getString("email").equals(form.get("email"))
                    && e.getString("password").equals(form.get("password"))) {
                entry = e;
            }
        }
        if (form.getOrDefault("email", "").isEmpty()) {
            result.put("success", false).put("errorCode", 1100).put("errorMessage", "Enter your e-mail address.");
        } else if (entry == null) {
            result.put("success", false).put("errorCode", 1102);
        } else if (entry.has("errorCode")) {
            result.put("success", false).put("errorCode", entry.getInt("errorCode"));
        } else {
            pendingSso = entry.getString("uid");
            result.put("success", true);
        }
        ex.getResponseHeaders().set("Location", "flipboard://yoyo?json=" + URLEncoder.encode(result.toString(), StandardCharsets.UTF_8));
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** Signs in as the account that the single-sign-on page signed in. */
    JSONObject finishSso() throws JSONException {
        JSONObject account = pendingSso == null ? null : find(accounts, "uid", pendingSso);
        if (account == null) {
            throw new StubServer.Failure(403, "No single sign-on to finish.");
        }
        pendingSso = null;
        return become(account);
    }

    /** Links the current user to the account of a read-later service, if its name and password match. */
    JSONObject serviceLogin(JSONObject body) throws JSONException {
        String service = body.optString("service");
        JSONObject entry = find(services, "username", body.optString("username"));
        if (entry == null || !entry.getString("service").equals(service) || !entry.getString("password").equals(body.optString("password"))) {
            throw new StubServer.Failure(403, "The user name or password is not right.");
        }
        JSONObject user = server.user();
        JSONArray linked = without(user.optJSONArray("accounts"), service)
                .put(new JSONObject().put("service", service).put("userId", user.getString("uid")).put("username", entry.getString("username")));
        server.become(user.getString("uid"), user.getJSONArray("sections"), linked);
        return server.user();
    }

    /** Unlinks the current user from a service's account. */
    JSONObject serviceLogout(JSONObject body) throws JSONException {
        JSONObject user = server.user();
        server.become(user.getString("uid"), user.getJSONArray("sections"), without(user.optJSONArray("accounts"), body.optString("service")));
        return server.user();
    }

    private static JSONArray without(JSONArray accounts, String service) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            if (!accounts.getJSONObject(i).optString("service").equals(service)) {
                list.put(accounts.getJSONObject(i));
            }
        }
        return list;
    }

    /** Keeps the current user with its account, then makes the account the current user. */
    private JSONObject become(JSONObject account) throws JSONException {
        JSONObject user = server.user();
        JSONObject own = find(accounts, "uid", user.getString("uid"));
        if (own != null) {
            own.put("sections", user.getJSONArray("sections")).put("accounts", user.optJSONArray("accounts"));
        }
        server.become(account.getString("uid"), account.getJSONArray("sections"), account.optJSONArray("accounts"));
        return server.user();
    }
}
