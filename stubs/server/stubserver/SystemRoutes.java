/*
 * Part of the backend stand-in (see BackendServer): the file-upload host the debug loggers send their logs to
 * (the manifest's UPLOAD_BASE_URL, a Qiniu-style upload that answers the stored file's key) and the upload-token
 * path it needs first.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.BackendServer.error;
import static stubserver.BackendServer.ok;

final class SystemRoutes {
    private SystemRoutes() {}

    static final String UPLOAD_TOKEN = "upload-token-1";

    static void install(BackendServer s) {
        s.route("api/api/get_qiniu_uptoken.json", r -> {
            JsonObject o = ok();
            o.addProperty("uptoken", UPLOAD_TOKEN);
            return o;
        });
        s.route("upload/", r -> {
            Map<String, String> parts = multipart(r.body);
            if (!UPLOAD_TOKEN.equals(parts.get("token"))) return error(401, "bad token");
            String key = "app-log/" + s.newId();
            s.uploads.put(key, parts.get("file"));
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            return o;
        });
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, String> multipart(String body) {
        Map<String, String> parts = new LinkedHashMap<>();
        if (body == null || !body.startsWith("--")) return parts;
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value);
        }
        return parts;
    }
}
