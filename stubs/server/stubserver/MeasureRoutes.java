/*
 * Part of the backend stand-in (see BackendServer): measurement sync as the app's SynMeasuredDataService uses it.
 * Each measurement's server id doubles as its creation order ("created_at"): measurements/list.json answers
 * those created after last_at (last_ary) and, page by page, those created before previous_created_at
 * (previous_ary), saying with previous_flag = 1 that older ones remain; synchronize.json keeps each uploaded
 * measurement for its own user (b_user_id) and answers with the same page; assign_invalid_data.json turns the
 * unassigned measurements into the user's own. A session key that no account holds any more (the account signed
 * in elsewhere) is answered with 40302.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import static stubserver.BackendServer.error;
import static stubserver.BackendServer.ok;

public final class MeasureRoutes {
    private MeasureRoutes() {}

    static void install(BackendServer s) {
        s.route("measurements/list.json", r -> {
            if (signedOut(s, r)) return error(40302, "Your account has signed in on another device");
            BackendServer.Person p = BackendRoutes.byId(s, r.param("user_id"));
            if (p == null) return error(40105, "No such user");
            return page(s, p, r);
        });
        s.route("measurements/synchronize.json", r -> {
            if (signedOut(s, r)) return error(40302, "Your account has signed in on another device");
            BackendServer.Person caller = BackendRoutes.byId(s, r.param("user_id"));
            if (caller == null) return error(40105, "No such user");
            JsonArray added = new JsonArray();
            for (JsonElement e : BackendServer.parseArray(r.param("measurements"))) {
                JsonObject m = e.getAsJsonObject();
                BackendServer.Person owner = m.has("b_user_id") ? BackendRoutes.byId(s, m.get("b_user_id").getAsString()) : null;
                m.addProperty("id", s.newId());
                (owner == null ? caller : owner).measurements.add(m);
                added.add(m);
            }
            // The answer is the caller's sync page, as list.json gives it, with the new measurements' ids.
            JsonObject o = page(s, caller, r);
            o.add("measurements", added);
            return o;
        });
        s.route("measurements/assign_invalid_data.json", r -> {
            BackendServer.Person p = BackendRoutes.byId(s, r.param("assign_user_id"));
            if (p == null) return error(40105, "No such user");
            for (Iterator<JsonObject> it = s.invalidData.iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (BackendRoutes.idIn(r.param("ids"), m.get("id").getAsString())) {
                    record(s, p, m.get("weight").getAsDouble(), 0, 0, m.get("timestamp").getAsLong() * 1000);
                    it.remove();
                }
            }
            return ok();
        });
    }

    /** An unassigned measurement (measurements/get_invalid_data.json), kept by s until assigned or deleted. */
    public static JsonObject unknown(BackendServer s, double weight, long timeMillis) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("weight", weight);
        m.addProperty("timestamp", String.valueOf(timeMillis / 1000));
        s.invalidData.add(m);
        return m;
    }

    /**
     * The sync page for p: without last_at (a first sync) the newest page; else those created after last_at,
     * and with previous_created_at the next page of those created before it.
     */
    private static JsonObject page(BackendServer s, BackendServer.Person p, BackendServer.Request r) {
        List<JsonObject> all = new ArrayList<>(p.measurements);
        all.sort(Comparator.comparingLong((JsonObject m) -> m.get("id").getAsLong()).reversed());
        long lastAt = number(r.param("last_at"));
        long before = number(r.param("previous_created_at"));
        JsonArray last = new JsonArray();
        JsonArray previous = new JsonArray();
        long newest = lastAt;
        long oldest = before;
        boolean more = false;
        for (JsonObject m : all) {
            long id = m.get("id").getAsLong();
            if (lastAt == 0) {
                if (last.size() == s.measurementPage) { more = true; break; }
                last.add(m);
                newest = Math.max(newest, id);
                oldest = id;
            } else if (id > lastAt) {
                last.add(m);
                newest = Math.max(newest, id);
            } else if (before > 0 && id < before) {
                if (previous.size() == s.measurementPage) { more = true; break; }
                previous.add(m);
                oldest = id;
            }
        }
        JsonObject o = ok();
        o.add("last_ary", last);
        o.add("previous_ary", previous);
        o.add("delete_ary", new JsonArray());
        o.addProperty("previous_flag", more ? 1 : 0);
        o.addProperty("last_at", newest);
        o.addProperty("previous_at", oldest);
        return o;
    }

    /** A measurement as the server keeps it (the fields synchronize.json receives), made for p. */
    public static JsonObject record(BackendServer s, BackendServer.Person p, double weight, double bodyfat, int resistance, long timeMillis) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("b_user_id", p.id);
        m.addProperty("scale_name", "QN-Scale");
        m.addProperty("internal_model", "0001");
        m.addProperty("weight", weight);
        m.addProperty("bodyfat", bodyfat);
        m.addProperty("resistance", resistance);
        m.addProperty("sec_resistance", resistance);
        m.addProperty("actual_resistance", resistance);
        m.addProperty("actual_sec_resistance", resistance);
        m.addProperty("bmi", Math.round(weight / 1.7 / 1.7 * 10) / 10.0);
        m.addProperty("water", 55.0);
        m.addProperty("bmr", 1500);
        m.addProperty("height", 170);
        m.addProperty("gender", 1);
        m.addProperty("birthday", "1990-01-01");
        m.addProperty("time_stamp", timeMillis / 1000);
        m.addProperty("time_zone", "+00:00");
        m.addProperty("data_type", 0);
        m.addProperty("scale_type", 0);
        p.measurements.add(m);
        return m;
    }

    private static boolean signedOut(BackendServer s, BackendServer.Request r) {
        String key = r.param("terminal_user_session_key");
        if (key == null) return false;
        for (BackendServer.Person p : s.people.values()) if (key.equals(p.sessionKey)) return false;
        return true;
    }

    private static long number(String v) {
        try { return v == null ? 0 : (long) Double.parseDouble(v); } catch (NumberFormatException e) { return 0; }
    }
}
