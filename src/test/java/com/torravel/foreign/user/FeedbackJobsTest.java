/*
 * Walks the feedback path twice, once signed in from the settings screen and once as a guest from
 * login, and checks the records the stub server kept. send fills the form, presses submit and lets
 * the work finish. scrollToEnd brings the settings list's last rows into view so their text can be
 * found and clicked. Each path picks a topic, and the test checks the feedback_type, content and
 * e-mail the server received, and that the form closed.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.MeScreens.meTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.view.activity.FeedBackActivity;
import com.torravel.foreign.system.view.activity.FeedBackNoLoginActivity;
import com.torravel.foreign.user.view.activity.FeedBackTypeActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Feedback: the topics, the form (signed in or not) and what the server keeps. */
public class FeedbackJobsTest extends AppTest {

    /**
     * Returns the same form so callers can check that it finished.
     */
    private static Activity send(Activity form, String email, String content) {
        // A null email leaves the address field untouched, as on the signed-in form.
        if (email != null) ((EditText) form.findViewById(R.id.emailEt)).setText(email);
        ((EditText) form.findViewById(R.id.contentEt)).setText(content);
        form.findViewById(R.id.submitBtn).performClick();
        // Settle lets the upload and the close that follows it finish before the caller asserts.
        Screens.settle();
        return form;
    }

    /** Scrolls the first list under root to its last row, as a finger does. */
    private static void scrollToEnd(View root) {
        // Scrolls each RecyclerView it meets and does not descend into it; sibling branches are
        // still searched, so more than one list can be scrolled.
        if (root instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) root;
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            Screens.settle();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollToEnd(((ViewGroup) root).getChildAt(i));
        }
    }

    @Test
    public void signedInFeedbackFromSettings() {
        BackendServer.Person ann = signedIn();
        MainActivity main = meTab();
        Activity settings = Screens.click(main, main.getString(R.string.user_settings));
        // The feedback row sits near the end of the settings list, so it is scrolled into view
        // before the click searches for its text.
        scrollToEnd(settings.getWindow().getDecorView());
        Activity topics = Screens.click(settings, settings.getString(R.string.SystemViewController_feedback));
        assertEquals(FeedBackTypeActivity.class, topics.getClass());
        Activity form = Screens.click(topics, topics.getString(R.string.feedBack_BLE));
        assertEquals(FeedBackActivity.class, form.getClass());
        // Signed in, no address is typed, yet the stored record still carries the account's
        // e-mail, as asserted below.
        send(form, null, "The scale does not connect");
        assertEquals(1, ann.feedbacks.size());
        JsonObject f = ann.feedbacks.get(0);
        assertEquals("The scale does not connect", f.get("content").getAsString());
        assertEquals("ann@example.com", f.get("email").getAsString());
        // The BLE topic arrives at the server as type 1.
        assertEquals("1", f.get("feedback_type").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackWithoutAnAccountFromLogin() {
        // With the current app version stored, the launcher's next screen is the one offering
        // login, which the guest path starts from.
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE)
                .edit().putString("key_version_code", ApiConfig.appVersion).commit();
        Activity welcome = Screens.next(Screens.start(LauncherActivity.class));
        Activity login = Screens.click(welcome, welcome.getString(R.string.LoginAndRegister_login));
        Activity topics = Screens.click(login, login.getString(R.string.SystemViewController_feedback));
        Activity form = Screens.click(topics, topics.getString(R.string.feedBack_cannotReceiveEmailCode));
        assertEquals(FeedBackNoLoginActivity.class, form.getClass());
        send(form, "guest@example.com", "No code arrives");
        // A guest's feedback is kept under person id 0 on the stub server.
        JsonObject f = server.people.get(0L).feedbacks.get(0);
        assertEquals("guest@example.com", f.get("email").getAsString());
        // The topic for a missing e-mail code arrives as type 4.
        assertEquals("4", f.get("feedback_type").getAsString());
        assertTrue(form.isFinishing());
    }
}
