/*
 * Robolectric tests of the message centre. Messages are planted on the server with Messages.add or
 * Messages.replyFeedback, and messages() opens the centre from the Me tab. Each test checks both
 * the on-screen list, through rows(), and the server's copy in the person's messages, including
 * each message's view_flag. menu() reaches the list's actions through the title bar's right icon
 * and the dialog it opens.
 */
package com.torravel.foreign.user;

import static com.torravel.foreign.user.MeScreens.clickInDialog;
import static com.torravel.foreign.user.MeScreens.meTab;
import static com.torravel.foreign.user.MeScreens.nextByLink;
import static com.torravel.foreign.user.MeScreens.swipeDelete;
import static com.torravel.foreign.user.MeScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.user.view.activity.FeedbackDetailActivity;
import com.torravel.foreign.user.view.activity.MessageDetailActivity;
import com.torravel.foreign.user.view.activity.SystemMessageActivity;
import com.yolanda.foreign.R;

import org.junit.Test;

import stubserver.BackendServer;
import stubserver.Messages;

/** The message centre: the list, its menu, family requests and feedback replies, the red dot. */
public class MessagesJobsTest extends AppTest {

    /**
     * Taps the Me tab's message row and fails unless the message list is what opened.
     */
    private static SystemMessageActivity messages(MainActivity main) {
        main.findViewById(R.id.messageRly).performClick();
        Screens.settle();
        Activity a = Screens.next(main);
        assertEquals(SystemMessageActivity.class, a.getClass());
        return (SystemMessageActivity) a;
    }

    /**
     * Counts the adapter's items, that is the messages loaded so far, not the rows shown on
     * screen.
     */
    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.messageRv)).getAdapter().getItemCount();
    }

    /**
     * item is the string resource of the dialog choice to click.
     */
    private static void menu(SystemMessageActivity a, int item) {
        a.getTitleBar().getRightIv().performClick();
        Screens.settle();
        clickInDialog(a.getString(item));
    }

    @Test
    public void listPagesMarksReadAndDeletes() {
        BackendServer.Person ann = signedIn();
        // Thirteen notices are added in order, from Notice 1 to Notice 13.
        for (int i = 1; i <= 13; i++) Messages.add(server, ann, "system", "notice", "Notice " + i, 0, false);
        SystemMessageActivity list = messages(meTab());
        // Only ten are loaded at first, and Notice 13 is among them, so the last-added come first:
        // Notice 13 down to Notice 4.
        assertEquals(10, rows(list));
        assertNotNull(Screens.withText(list.getWindow().getDecorView(), "Notice 13"));
        RecyclerView rv = list.findViewById(R.id.messageRv);
        // Scrolling past the end loads the next page: 10 + 3 = 13.
        rv.scrollBy(0, 100000);
        Screens.settle();
        assertEquals(13, rows(list));

        menu(list, R.string.messageCenter_allReal);
        // Marking all as read sets view_flag to 1 on every message the server holds.
        for (JsonObject m : ann.messages) assertEquals(1, m.get("view_flag").getAsInt());

        rv.scrollToPosition(0);
        Screens.settle();
        // After scrolling back, Notice 13 sits at the top again, so it can be swiped.
        swipeDelete(list, "Notice 13");
        clickInDialog(list.getString(R.string.sure));
        assertEquals(12, ann.messages.size());
        // The server keeps 12, but the list reloads only its first page of 10.
        assertEquals(10, rows(list));

        // Scrolls to the end again, then deletes all; afterwards both the server and the list are
        // empty.
        rv.scrollBy(0, 100000);
        Screens.settle();
        menu(list, R.string.messageCenter_deletedAllMessage);
        assertEquals(0, ann.messages.size());
        assertEquals(0, rows(list));
    }

    @Test
    public void familyRequestLightsTheDotAndIsAccepted() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person bea = server.createAccount("bea@example.com", "secret2", "Bea");
        Messages.add(server, ann, "users", "request_user", "Bea wants to add you to the family", bea.id, true);
        MainActivity main = meTab();
        // An unread family request lights the red dot on the Me tab.
        assertEquals(View.VISIBLE, main.findViewById(R.id.redDotBg).getVisibility());

        SystemMessageActivity list = messages(main);
        tap(list, "Bea wants to add you to the family");
        // Opening the message follows its link to the request detail, which shows Bea's email.
        Activity detail = nextByLink(list);
        assertEquals(MessageDetailActivity.class, detail.getClass());
        assertNotNull(Screens.withText(detail.getWindow().getDecorView(), "bea@example.com"));
        Activity back = Screens.click(detail, detail.getString(R.string.message_detail_agree));
        // Agreeing posts add_group_user, puts Ann among Bea's remote members, stores Bea locally
        // with her email and then returns to the list.
        assertTrue(server.calls.contains("POST users/add_group_user.json"));
        assertTrue(bea.remotes.contains(ann.id));
        assertEquals("bea@example.com", DbManager.daoSession.getUserDao().load(bea.id).getEmail());
        assertEquals(SystemMessageActivity.class, back.getClass());
    }

    @Test
    public void feedbackReplyOpensAndIsRead() {
        BackendServer.Person ann = signedIn();
        JsonObject reply = Messages.replyFeedback(server, ann, "Thanks, fixed in the next version");
        SystemMessageActivity list = messages(meTab());
        tap(list, "Thanks, fixed in the next version");
        Activity detail = nextByLink(list);
        assertEquals(FeedbackDetailActivity.class, detail.getClass());
        assertNotNull(Screens.withText(detail.getWindow().getDecorView(), "Thanks, fixed in the next version"));
        // Opening the reply marks it as read on the server.
        assertEquals(1, reply.get("view_flag").getAsInt());
    }
}
