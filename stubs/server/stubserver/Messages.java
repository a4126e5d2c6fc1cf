/*
 * Part of the backend stand-in (see BackendServer): messages the backend puts in an account's
 * message centre, in the shape messages/list.json answers (MessageCenterPresenter.parseMessages).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Messages {
    private Messages() {}

    /**
     * Adds a message for the account: host and path make its link (kitnew://host/path?msg_id=id);
     * an actionable one (a family request) waits for an answer until the account gives one.
     */
    public static synchronized JsonObject add(BackendServer s, BackendServer.Person to, String host, String path,
                                              String content, long relationId, boolean actionable) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.newId());
        m.addProperty("host_name", host);
        m.addProperty("path_name", path);
        m.addProperty("view_flag", 0);
        m.addProperty("operate_flag", actionable ? 1 : 0);
        m.addProperty("operate_status", 0);
        m.addProperty("relation_id", relationId);
        m.addProperty("content", content);
        m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        to.messages.add(m);
        return m;
    }

    /** The backend's answer to a feedback the account sent: a message that opens the reply. */
    public static JsonObject replyFeedback(BackendServer s, BackendServer.Person to, String reply) {
        long feedbackId = to.feedbacks.isEmpty() ? 0 : to.feedbacks.get(to.feedbacks.size() - 1).get("id").getAsLong();
        return add(s, to, "feedbacks", "reply", reply, feedbackId, false);
    }
}
