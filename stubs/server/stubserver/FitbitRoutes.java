/*
 * Part of the backend stand-in (see BackendServer): the Fitbit Web API paths the app calls, served under its
 * FITBIT_BASE_URL (here http://127.0.0.1:18080/fitbit/) since api.fitbit.com cannot be reached from here.
 * One Fitbit account with the app registered as an OAuth2 client (the manifest's FITBIT_CLIENT_ID, _SECRET and
 * _REDIRECT_URI): the authorize page's consent (consent()), the token exchange (its form in the body), refresh and
 * revoke, the user's profile (GET and POST) and the body logs weight.json and fat.json, kept in memory for tests.
 * Failures answer as Fitbit does: 400 for a bad grant, 401 for a bad client or token, {"errors":[...]} bodies.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FitbitRoutes {
    public static final String CLIENT_ID = "foreign-client";
    public static final String CLIENT_SECRET = "foreign-secret";
    public static final String REDIRECT_URI = "torravelforeign://fitbit/auth";
    public static final String USER_ID = "7QXJ2B";
    static final String BASE = "fitbit/";

    /** The account's state, emptied by BackendServer.reset. */
    public static final FitbitRoutes state = new FitbitRoutes();

    /** Codes the authorize page gave, each to its redirect URI; a code is good once. */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** Live access tokens and refresh tokens, each to its pair. */
    public final Map<String, String> accessTokens = new LinkedHashMap<>();
    public final Map<String, String> refreshTokens = new LinkedHashMap<>();
    public final List<String> revoked = new ArrayList<>();
    public final List<JsonObject> weightLogs = new ArrayList<>();
    public final List<JsonObject> fatLogs = new ArrayList<>();
    public final JsonObject profile = new JsonObject();
    private long logIds;

    private FitbitRoutes() {
        reset();
    }

    public synchronized void reset() {
        codes.clear(); accessTokens.clear(); refreshTokens.clear(); revoked.clear();
        weightLogs.clear(); fatLogs.clear(); logIds = 1000;
        for (String k : new ArrayList<>(profile.keySet())) profile.remove(k);
        profile.addProperty("encodedId", USER_ID);
        profile.addProperty("displayName", "Fitbit user");
        profile.addProperty("gender", "NA");
        profile.addProperty("dateOfBirth", "");
        profile.addProperty("height", 0);
        profile.addProperty("heightUnit", "METRIC");
        profile.addProperty("weightUnit", "METRIC");
    }

    /**
     * The user signs in on the authorize page and allows the app: checks the authorize address the app opened and
     * answers the redirect address carrying the code (or the error), as the page's redirect does.
     */
    public synchronized String consent(String authorizeUrl) {
        URI u = URI.create(authorizeUrl);
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : u.getRawQuery() == null ? new String[0] : u.getRawQuery().split("&")) {
            int i = pair.indexOf('=');
            q.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
        }
        String redirect = q.get("redirect_uri");
        if (!u.getPath().endsWith("/oauth2/authorize") || !CLIENT_ID.equals(q.get("client_id"))
                || !REDIRECT_URI.equals(redirect)) {
            throw new IllegalArgumentException("Fitbit shows an error page for " + authorizeUrl);
        }
        if (!"code".equals(q.get("response_type")) || q.get("scope") == null || !q.get("scope").contains("weight")) {
            return redirect + "?error=invalid_request";
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, redirect);
        return redirect + "?code=" + code;
    }

    static void install(BackendServer s) {
        s.route(BASE + "oauth2/token", r -> state.token(r));
        s.route(BASE + "oauth2/revoke", r -> state.revoke(r));
        for (String id : new String[]{USER_ID, "-"}) {
            s.route(BASE + "1/user/" + id + "/profile.json", r -> state.profile(r));
            s.route(BASE + "1/user/" + id + "/body/log/weight.json", r -> state.log(r, "weight", state.weightLogs));
            s.route(BASE + "1/user/" + id + "/body/log/fat.json", r -> state.log(r, "fat", state.fatLogs));
        }
    }

    private synchronized JsonObject token(BackendServer.Request r) {
        if (!clientAuthorized(r)) return fail(r, 401, "invalid_client", "Invalid authorization header.");
        if (r.query != null) return fail(r, 400, "invalid_request", "The token form belongs in the request body.");
        String grant = r.param("grant_type");
        if ("authorization_code".equals(grant)) {
            String code = r.param("code");
            String redirect = code == null ? null : codes.remove(code);
            if (redirect == null) return fail(r, 400, "invalid_grant", "Authorization code invalid: " + code);
            if (!redirect.equals(r.param("redirect_uri")) || !CLIENT_ID.equals(r.param("client_id")))
                return fail(r, 400, "invalid_request", "Missing or wrong parameters: redirect_uri, client_id");
            return issue();
        }
        if ("refresh_token".equals(grant)) {
            String access = refreshTokens.remove(r.param("refresh_token"));
            if (access == null) return fail(r, 400, "invalid_grant", "Refresh token invalid: " + r.param("refresh_token"));
            accessTokens.remove(access);
            return issue();
        }
        return fail(r, 400, "unsupported_grant_type", "The grant type is not supported: " + grant);
    }

    private JsonObject issue() {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, refresh);
        refreshTokens.put(refresh, access);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("expires_in", 28800);
        o.addProperty("refresh_token", refresh);
        o.addProperty("scope", "weight profile settings");
        o.addProperty("token_type", "Bearer");
        o.addProperty("user_id", USER_ID);
        return o;
    }

    /** Revokes the given access or refresh token and its pair; an unknown token is no error, as with Fitbit. */
    private synchronized JsonObject revoke(BackendServer.Request r) {
        if (!clientAuthorized(r)) return fail(r, 401, "invalid_client", "Invalid authorization header.");
        String token = r.param("token");
        if (token == null) return fail(r, 400, "invalid_request", "Missing parameters: token");
        String pair = accessTokens.containsKey(token) ? accessTokens.remove(token) : refreshTokens.remove(token);
        if (pair != null) {
            accessTokens.remove(pair);
            refreshTokens.remove(pair);
            revoked.add(token);
        }
        return new JsonObject();
    }

    private synchronized JsonObject profile(BackendServer.Request r) {
        if (!bearer(r)) return fail(r, 401, "invalid_token", "Access token invalid: " + r.header("authorization"));
        if ("POST".equals(r.method)) {
            for (String k : new String[]{"gender", "birthday", "height", "heightUnit", "weightUnit"}) {
                String v = r.param(k);
                if (v == null) continue;
                if (k.equals("gender") && !v.matches("MALE|FEMALE|NA"))
                    return fail(r, 400, "validation", "Invalid gender: " + v);
                if (k.equals("birthday") && !v.matches("\\d{4}-\\d{2}-\\d{2}"))
                    return fail(r, 400, "validation", "Invalid date: " + v);
                profile.addProperty(k.equals("birthday") ? "dateOfBirth" : k, v);
            }
        }
        JsonObject o = new JsonObject();
        o.add("user", profile.deepCopy());
        return o;
    }

    /** Logs one weight (kg, or lb with Accept-Language en_US) or body fat (%) entry at its date and time. */
    private synchronized JsonObject log(BackendServer.Request r, String key, List<JsonObject> into) {
        if (!bearer(r)) return fail(r, 401, "invalid_token", "Access token invalid: " + r.header("authorization"));
        String date = r.param("date");
        String time = r.param("time");
        float value;
        try {
            value = Float.parseFloat(r.param(key));
        } catch (RuntimeException e) {
            return fail(r, 400, "validation", "Invalid " + key + ": " + r.param(key));
        }
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return fail(r, 400, "validation", "Invalid date: " + date);
        if (time != null && !time.matches("\\d{2}:\\d{2}(:\\d{2})?")) return fail(r, 400, "validation", "Invalid time: " + time);
        JsonObject entry = new JsonObject();
        entry.addProperty("logId", ++logIds);
        entry.addProperty(key, value);
        entry.addProperty("date", date);
        entry.addProperty("time", time == null ? "23:59:59" : time);
        entry.addProperty("source", "API");
        String units = r.header("accept-language");
        entry.addProperty("units", units == null ? "METRIC" : units);
        into.add(entry);
        JsonObject o = new JsonObject();
        o.add(key + "Log", entry);
        r.status = 201;
        return o;
    }

    private static boolean clientAuthorized(BackendServer.Request r) {
        String basic = "Basic " + Base64.getEncoder().encodeToString((CLIENT_ID + ":" + CLIENT_SECRET).getBytes(StandardCharsets.UTF_8));
        return basic.equals(r.header("authorization"));
    }

    private boolean bearer(BackendServer.Request r) {
        String h = r.header("authorization");
        return h != null && h.startsWith("Bearer ") && accessTokens.containsKey(h.substring(7));
    }

    private static JsonObject fail(BackendServer.Request r, int status, String type, String message) {
        r.status = status;
        JsonObject e = new JsonObject();
        e.addProperty("errorType", type);
        e.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(e);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        o.addProperty("success", false);
        return o;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
