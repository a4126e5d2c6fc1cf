/*
 * Part of the backend stand-in (see BackendServer): the scale paths. Binds are kept per account (Person.devices)
 * in the shape the app's DeviceJsonParser reads back from a login's device_binds_ary; the Wi-Fi scales the
 * maker has registered (wifiScales, MAC -> model) answer devices/get_model.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static stubserver.BackendServer.error;
import static stubserver.BackendServer.ok;

public final class DeviceRoutes {
    private DeviceRoutes() {}

    static void install(BackendServer s) {
        // the server's root: the Wi-Fi screens' reachability probe
        s.route("", r -> ok());
        s.route("device_binds/bind_device.json", r -> {
            BackendServer.Person me = s.current(r);
            if (me == null) return error(40302, "Please log in again");
            JsonElement json = com.google.gson.JsonParser.parseString(r.param("device_json"));
            for (JsonElement d : json.getAsJsonObject().get("device_binds").getAsJsonArray()) bind(me, d.getAsJsonObject());
            return ok();
        });
        s.route("device_binds/delete_device.json", r -> {
            BackendServer.Person me = s.current(r);
            if (me == null) return error(40302, "Please log in again");
            me.devices.removeIf(x -> x.get("mac").getAsString().equals(r.param("mac")));
            return ok();
        });
        s.route("devices/get_model.json", r -> {
            JsonObject model = r.param("mac") == null ? null : s.wifiScales.get(r.param("mac").toUpperCase(Locale.US));
            if (model == null) return error(40401, "This device is not registered");
            JsonObject o = ok();
            JsonArray a = new JsonArray();
            a.add(model);
            o.add("device_lists_ary", a);
            return o;
        });
    }

    /** Binds a scale (the app's bind request entry: mac, scale_name, internal_model, demo, ...) to an account. */
    public static JsonObject bind(BackendServer.Person me, JsonObject d) {
        String mac = d.get("mac").getAsString();
        JsonObject b = new JsonObject();
        b.addProperty("mac", mac);
        b.addProperty("b_user_id", me.id);
        b.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        for (String k : new String[]{"scale_name", "internal_model", "scale_type", "hw_software_version", "device_type"})
            if (d.has(k) && !d.get(k).isJsonNull()) b.add(k, d.get(k));
        if (d.has("demo") && !d.get("demo").isJsonNull()) b.add("alias", d.get("demo"));
        me.devices.removeIf(x -> x.get("mac").getAsString().equals(mac));
        me.devices.add(b);
        return b;
    }

    /** A Wi-Fi scale model as devices/get_model.json lists it. */
    public static JsonObject wifiModel(String scaleName, String internalModel, int scaleType) {
        JsonObject m = new JsonObject();
        m.addProperty("scale_name", scaleName);
        m.addProperty("internal_model", internalModel);
        m.addProperty("scale_type", scaleType);
        m.addProperty("hw_ble_version", 1);
        m.addProperty("hw_software_version", 1);
        m.addProperty("device_type", 1);
        return m;
    }
}
