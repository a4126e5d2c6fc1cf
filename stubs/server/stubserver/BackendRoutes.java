/*
 * Part of the backend stand-in (see BackendServer): the paths the app calls and what each answers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import static stubserver.BackendServer.error;
import static stubserver.BackendServer.ok;

final class BackendRoutes {
    private BackendRoutes() {}

    static void install(BackendServer s) {
        // ---- apps / commons
        s.route("apps/check_app_revision.json", r -> {
            JsonObject o = ok();
            o.addProperty("debug_flag", s.debugFlag);
            if (s.appUpdate != null) for (String k : s.appUpdate.keySet()) o.add(k, s.appUpdate.get(k));
            addDeviceData(s, o, r.param("version"));
            return o;
        });
        s.route("commons/set_area_code.json", r -> {
            JsonObject o = ok();
            o.addProperty("method", 0);
            return o;
        });
        s.route("commons/save_errors.json", r -> {
            for (JsonElement e : BackendServer.parseArray(r.param("errors_json"))) s.errorsUploaded.add(e.getAsJsonObject());
            return ok();
        });
        s.route("users/reset_locale.json", r -> ok());

        // ---- accounts
        s.route("users/sign_up.json", r -> signUp(s, r));
        s.route("users/sign_up_for_third.json", r -> signUp(s, r));
        s.route("users/sign_in.json", r -> {
            BackendServer.Person p = s.findByEmail(r.param("email"));
            if (p == null) return error(40101, "This account does not exist");
            if (!p.password.equals(r.param("password"))) return error(40102, "Wrong password");
            return session(s, s.login(p), r);
        });
        s.route("users/session_sign_in.json", r -> {
            String key = r.param("terminal_user_session_key");
            for (BackendServer.Person p : s.people.values())
                if (key != null && key.equals(p.sessionKey)) return session(s, s.login(p), r);
            return error(40302, "Your session has expired, please log in again");
        });
        s.route("users/validate_email.json", r ->
                s.findByEmail(r.param("email")) == null ? ok() : error(40103, "This email is already registered"));
        s.route("users/validate_account.json", r -> {
            // account retrieval: the fields sent so far must match the account; with a password it is reset
            BackendServer.Person p = s.findByEmail(r.param("email"));
            if (p == null || (r.param("account_name") != null && !r.param("account_name").isEmpty()
                    && !r.param("account_name").equals(p.accountName) && !r.param("account_name").equals(p.nickName)))
                return error(40101, "This account does not exist");
            for (String k : new String[]{"gender", "birthday", "height", "weight"}) {
                String v = r.param(k);
                if (v != null && p.fields.has(k) && !sameValue(v, p.fields.get(k).getAsString()))
                    return error(40108, "The information does not match this account");
            }
            if (r.param("password") != null) p.password = r.param("password");
            return ok();
        });
        s.route("users/send_code.json", r -> {
            if (s.findByEmail(r.param("email")) == null) return error(40101, "This account does not exist");
            s.codes.put(r.param("email"), String.format(Locale.US, "%04d", new Random().nextInt(10000)));
            return ok();
        });
        s.route("users/validate_code.json", r -> {
            String code = s.codes.get(r.param("email"));
            if (code == null || !code.equals(r.param("code"))) return error(40104, "Wrong verification code");
            JsonObject o = ok();
            o.addProperty("id", s.findByEmail(r.param("email")).id);
            return o;
        });
        s.route("users/reset_password.json", r -> {
            BackendServer.Person p = s.findByEmail(r.param("email"));
            if (p == null) return error(40101, "This account does not exist");
            p.password = r.param("password");
            return ok();
        });
        s.route("users/update_password.json", r -> {
            BackendServer.Person p = s.current(r);
            if (p == null) return error(40302, "Please log in again");
            if (!p.password.equals(r.param("old_password"))) return error(40102, "Wrong password");
            p.password = r.param("password");
            return ok();
        });

        // ---- family
        s.route("users.json", r -> {
            BackendServer.Person master = s.current(r);
            JsonObject o = ok();
            JsonArray groups = new JsonArray();
            JsonArray group = new JsonArray();
            group.add("group");
            for (BackendServer.Person p : s.family(master)) if (p != master) group.add(s.userJson(p));
            groups.add(group);
            o.add("group_names", groups);
            return o;
        });
        s.route("users/create_user.json", r -> {
            BackendServer.Person master = s.current(r);
            BackendServer.Person p = new BackendServer.Person();
            p.id = s.newId();
            p.accountId = master == null ? p.id : master.accountId;
            p.nickName = r.param("nick_name") == null ? "" : r.param("nick_name");
            copyFields(r, p);
            s.people.put(p.id, p);
            return withUser(s.userJson(p));
        });
        s.route("users/update_user.json", r -> {
            BackendServer.Person p = byId(s, r.param("id"));
            if (p == null) p = s.current(r);
            if (p == null) return error(40105, "No such user");
            if (r.param("nick_name") != null) p.nickName = r.param("nick_name");
            if (r.param("account_name") != null && !r.param("account_name").isEmpty()) p.accountName = r.param("account_name");
            copyFields(r, p);
            return withUser(s.userJson(p));
        });
        s.route("users/reset_goal.json", r -> {
            BackendServer.Person p = byId(s, r.param("id"));
            if (p == null) return error(40105, "No such user");
            copyFields(r, p);
            return ok();
        });
        s.route("users/delete_second_user.json", r -> {
            BackendServer.Person p = byId(s, r.param("id"));
            if (p == null) return error(40105, "No such user");
            s.people.remove(p.id);
            return ok();
        });
        s.route("users/second_user_sign_up.json", r -> {
            BackendServer.Person p = byId(s, r.param("id"));
            if (p == null) return error(40105, "No such user");
            if (s.findByEmail(r.param("email")) != null) return error(40103, "This email is already registered");
            p.email = r.param("email");
            p.accountName = p.email;
            p.password = r.param("password");
            p.accountId = p.id;
            return withUser(s.userJson(p));
        });
        s.route("users/request_user.json", r -> {
            BackendServer.Person master = s.current(r);
            BackendServer.Person other = s.findByEmail(r.param("login"));
            if (other == null) return error(40101, "This account does not exist");
            Messages.add(s, other, "users", "request_user",
                    (master == null ? "Someone" : master.nickName) + " wants to add you to the family",
                    master == null ? 0 : master.id, true);
            return ok();
        });
        s.route("users/add_group_user.json", r -> {
            // id is the request message's id; status 1 accepts: the two accounts see each other as
            // remote family, and the answer is the requester as the app stores them. 2 refuses.
            BackendServer.Person me = s.current(r);
            JsonObject m = message(me, r.param("id"));
            BackendServer.Person requester = m == null ? null : byId(s, m.get("relation_id").getAsString());
            if (me == null || requester == null) return error(40105, "No such user");
            m.addProperty("operate_status", Integer.parseInt(r.param("status")));
            m.addProperty("view_flag", 1);
            if (!"1".equals(r.param("status"))) return ok();
            requester.remotes.add(me.id);
            me.remotes.add(requester.id);
            return withUser(s.userJson(requester));
        });

        // ---- messages
        s.route("messages/list.json", r -> messages(s, r));
        s.route("messages/check_new_message.json", r -> {
            // unread messages newer than last_id (the newest one the app has listed)
            BackendServer.Person me = s.current(r);
            JsonObject o = ok();
            long lastId = r.param("last_id") == null ? 0 : Long.parseLong(r.param("last_id"));
            int unread = 0;
            if (me != null) for (JsonObject m : me.messages)
                if (m.get("view_flag").getAsInt() == 0 && m.get("id").getAsLong() > lastId) unread++;
            o.addProperty("count", unread);
            o.addProperty("new_message_flag", unread > 0 ? 1 : 0);
            return o;
        });
        s.route("messages/detail.json", r -> {
            // a family request's sender, as MessageDetailActivity shows them
            JsonObject m = message(s.current(r), r.param("id"));
            BackendServer.Person from = m == null ? null : byId(s, m.get("relation_id").getAsString());
            if (from == null) return error(40106, "No such message");
            JsonObject o = ok();
            o.addProperty("avatar", from.fields.has("avatar_url") ? from.fields.get("avatar_url").getAsString() : "");
            o.addProperty("email", from.email);
            o.addProperty("account_name", from.accountName);
            o.addProperty("gender", s.userJson(from).get("gender").getAsInt());
            o.add("message", m);
            return o;
        });
        s.route("messages/set_have_read.json", r -> {
            BackendServer.Person me = s.current(r);
            // without ids every message is marked read
            if (me != null) for (JsonObject m : me.messages)
                if (r.param("ids") == null || idIn(r.param("ids"), m.get("id").getAsString())) m.addProperty("view_flag", 1);
            return ok();
        });
        s.route("messages/multiple_delete.json", r -> {
            BackendServer.Person me = s.current(r);
            if (me != null) me.messages.removeIf(m -> idIn(r.param("ids"), m.get("id").getAsString()));
            return ok();
        });

        // ---- feedback
        s.route("feedbacks/user_feedback.json", r -> {
            BackendServer.Person me = s.current(r);
            JsonObject f = new JsonObject();
            f.addProperty("id", s.newId());
            f.addProperty("content", r.param("content"));
            f.addProperty("email", r.param("email"));
            f.addProperty("feedback_type", r.param("feedback_type"));
            f.addProperty("created_at", System.currentTimeMillis() / 1000);
            if (me != null) me.feedbacks.add(f);
            else s.people.computeIfAbsent(0L, k -> new BackendServer.Person()).feedbacks.add(f);
            return ok();
        });
        s.route("feedbacks/list.json", r -> {
            BackendServer.Person me = s.current(r);
            JsonObject o = ok();
            JsonArray a = new JsonArray();
            if (me != null) for (JsonObject f : me.feedbacks) a.add(f);
            o.add("feedbacks", a);
            return o;
        });

        // ---- scales: DeviceRoutes

        // ---- measurements
        s.route("measurements/synchronize.json", r -> {
            BackendServer.Person p = byId(s, r.param("user_id"));
            if (p == null) return error(40105, "No such user");
            JsonArray added = new JsonArray();
            for (JsonElement e : BackendServer.parseArray(r.param("measurements"))) {
                JsonObject m = e.getAsJsonObject();
                m.addProperty("id", s.newId());
                p.measurements.add(m);
                added.add(m);
            }
            JsonObject o = ok();
            o.add("measurements", added);
            o.add("last_ary", added);
            o.add("previous_ary", new JsonArray());
            o.add("delete_ary", new JsonArray());
            o.addProperty("previous_flag", 0);
            o.addProperty("last_at", System.currentTimeMillis() / 1000);
            o.addProperty("previous_at", 0);
            return o;
        });
        s.route("measurements/list.json", r -> {
            BackendServer.Person p = byId(s, r.param("user_id"));
            if (p == null) return error(40105, "No such user");
            JsonObject o = ok();
            JsonArray all = new JsonArray();
            for (JsonObject m : p.measurements) all.add(m);
            o.add("last_ary", all);
            o.add("measurements", all);
            o.add("previous_ary", new JsonArray());
            o.add("delete_ary", new JsonArray());
            o.addProperty("previous_flag", 0);
            o.addProperty("last_at", System.currentTimeMillis() / 1000);
            o.addProperty("previous_at", 0);
            return o;
        });
        s.route("measurements/delete_histories.json", r -> {
            for (BackendServer.Person p : s.people.values())
                p.measurements.removeIf(m -> idIn(r.param("ids"), m.get("id").getAsString()));
            return ok();
        });
        s.route("measurements/get_invalid_data.json", r -> {
            JsonObject o = ok();
            JsonArray a = new JsonArray();
            for (JsonObject m : s.invalidData) a.add(m);
            o.add("measurement_temps_ary", a);
            return o;
        });
        s.route("measurements/delete_invalid_data.json", r -> {
            s.invalidData.removeIf(m -> idIn(r.param("ids"), m.get("id").getAsString()));
            return ok();
        });
        s.route("measurements/assign_invalid_data.json", r -> {
            BackendServer.Person p = byId(s, r.param("assign_user_id"));
            if (p == null) return error(40105, "No such user");
            for (Iterator<JsonObject> it = s.invalidData.iterator(); it.hasNext(); ) {
                JsonObject m = it.next();
                if (idIn(r.param("ids"), m.get("id").getAsString())) { p.measurements.add(m); it.remove(); }
            }
            return ok();
        });
    }

    static JsonObject scale(String name, String model, String brand) {
        JsonObject d = new JsonObject();
        d.addProperty("scale_name", name);
        d.addProperty("internal_model", model);
        JsonObject b = new JsonObject();
        b.addProperty("logo", "");
        b.addProperty("logo_ico", "");
        b.addProperty("company_name", "Example Scales Ltd.");
        b.addProperty("brand_name", brand);
        d.add("brand_info", b);
        d.addProperty("ble_profile_version", "1");
        d.addProperty("model", model);
        d.addProperty("method", "1");
        for (String k : new String[]{"body_shape", "fat_free_weight", "weight", "bmi", "bodyfat", "subfat", "visfat",
                "water", "muscle", "bone", "sinew", "protein", "bmr", "bodyage"}) d.addProperty(k, 1);
        return d;
    }

    static JsonObject signUp(BackendServer s, BackendServer.Request r) {
        String email = r.param("email");
        if (email == null || email.isEmpty()) return error(40107, "Email is required");
        if (s.findByEmail(email) != null) return error(40103, "This email is already registered");
        String name = r.param("account_name") != null ? r.param("account_name") : r.param("nick_name");
        BackendServer.Person p = s.createAccount(email, r.param("password"), name == null ? "" : name);
        copyFields(r, p);
        return session(s, s.login(p), r);
    }

    /** The scale models (device_data), when the version the app sent is not the server's current one. */
    static void addDeviceData(BackendServer s, JsonObject o, String sentVersion) {
        if (s.revisionVersion.equals(sentVersion)) return;
        JsonObject data = new JsonObject();
        data.addProperty("version", s.revisionVersion);
        JsonArray scales = new JsonArray();
        scales.add(scale("QN-Scale", "0001", "Energy Scale"));
        scales.add(scale("QN-Scale1", "0002", "Energy Scale Pro"));
        data.add("device_lists_ary", scales);
        o.add("device_data", data);
    }

    /** An account answer; sign-in sends the app's scale-model version as "version", sign-up as "device_version". */
    static JsonObject session(BackendServer s, BackendServer.Person p, BackendServer.Request r) {
        JsonObject o = ok();
        addDeviceData(s, o, r.param("version") != null ? r.param("version") : r.param("device_version"));
        for (java.util.Map.Entry<String, JsonElement> e : s.userJson(p).entrySet()) o.add(e.getKey(), e.getValue());
        o.addProperty("terminal_user_session_key", p.sessionKey);
        o.addProperty("method", 0);
        JsonArray binds = new JsonArray();
        for (JsonObject d : p.devices) binds.add(d);
        o.add("device_binds_ary", binds);
        return o;
    }

    static JsonObject withUser(JsonObject user) {
        JsonObject o = ok();
        for (java.util.Map.Entry<String, JsonElement> e : user.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static boolean sameValue(String a, String b) {
        try { return Float.parseFloat(a) == Float.parseFloat(b); } catch (NumberFormatException e) { return a.equals(b); }
    }

    static final int MESSAGE_PAGE = 10;

    /**
     * A page of messages, newest first: without last_id the newest ones, else those older than it.
     * last_id in the answer is the oldest id of the page (where the next page starts), or the
     * newest id of all when the page is empty.
     */
    static JsonObject messages(BackendServer s, BackendServer.Request r) {
        BackendServer.Person me = s.current(r);
        long before = r.param("last_id") == null ? Long.MAX_VALUE : Long.parseLong(r.param("last_id"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        if (me != null) all.addAll(me.messages);
        all.sort((x, y) -> Long.compare(y.get("id").getAsLong(), x.get("id").getAsLong()));
        JsonObject o = ok();
        JsonArray a = new JsonArray();
        long lastId = all.isEmpty() ? 0 : all.get(0).get("id").getAsLong();
        for (JsonObject m : all)
            if (m.get("id").getAsLong() < before && a.size() < MESSAGE_PAGE) { a.add(m); lastId = m.get("id").getAsLong(); }
        o.add("messages_ary", a);
        o.addProperty("last_id", lastId);
        return o;
    }

    static JsonObject message(BackendServer.Person me, String id) {
        if (me != null && id != null) for (JsonObject m : me.messages) if (m.get("id").getAsString().equals(id)) return m;
        return null;
    }

    static void copyFields(BackendServer.Request r, BackendServer.Person p) {
        for (java.util.Map.Entry<String, String> e : r.params.entrySet())
            if (!e.getKey().equals("password") && !e.getKey().equals("terminal_user_session_key"))
                p.fields.addProperty(e.getKey(), e.getValue());
    }

    static BackendServer.Person byId(BackendServer s, String id) {
        try { return id == null ? null : s.people.get(Long.parseLong(id)); }
        catch (NumberFormatException e) { return null; }
    }

    static boolean idIn(String ids, String id) {
        if (ids == null) return false;
        for (String x : ids.replaceAll("[\\[\\]\"\\s]", "").split(",")) if (x.equals(id)) return true;
        return false;
    }
}
