/*
 * Checks three measuring rules end to end, using the Phone and test server that MeasureTest sets
 * up. First, records stored on a scale that match no user only raise a toast. Second, switching to
 * another user of the same account pulls that user's records into the local database and stamps a
 * per-user sync time. Third, a session replaced by a login elsewhere makes the launch sync end in
 * a sign-out. Each test seeds server records before opening the Measure tab, so the sync at launch
 * sees them.
 */
package com.torravel.foreign.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.torravel.foreign.Screens;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubscale.FakeScale;
import stubserver.BackendServer;
import stubserver.MeasureRoutes;

/** The rules under the measuring jobs that the jobs' tests leave out: offline matching's dead end, sync rounds. */
public class MeasureRulesTest extends MeasureTest {

    @Test
    public void storedRecordsNobodyMatchesAreOnlyReported() {
        BackendServer.Person ann = signedIn();
        MeasureRoutes.record(server, ann, 70.0, 20.0, 500, daysAgo(3));
        measureTab();
        FakeScale scale = new FakeScale();
        // A stored reading of 50 kg from a day ago, while Ann's only record is 70 kg; the checks
        // after it show it was neither saved locally nor uploaded.
        scale.stored.add(new FakeScale.Stored(50.0, 600, 580, daysAgo(1)));
        scale.powerOn();
        phone.settle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.do_not_dispatch_users), ShadowToast.getTextOfLatestToast());
        // The one local row is the 70 kg record synced at launch; a second row would mean the
        // stored reading was kept.
        assertEquals(1, rows(ann).size());
        assertEquals(1, ann.measurements.size());
    }

    @Test
    public void syncRunsForTheUserSwitchedTo() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person bob = new BackendServer.Person();
        bob.id = server.newId();
        // Bob shares Ann's account but is not the signed-in user, so the launch sync leaves his
        // two records on the server and his local rows stay at 0.
        bob.accountId = ann.accountId;
        bob.nickName = "Bob";
        server.people.put(bob.id, bob);
        MeasureRoutes.record(server, bob, 90.0, 25.0, 420, daysAgo(2));
        MeasureRoutes.record(server, bob, 89.0, 24.0, 425, daysAgo(1));
        measureTab();
        assertEquals(0, rows(bob).size());

        // Me tab, then Bob's row, switches the current user; that switch is what brings in his two
        // rows and a last-sync time above 0 under his own key.
        Screens.click(main, "Me");
        phone.settle();
        Screens.click(main, "Bob");
        phone.settle();
        assertEquals(2, rows(bob).size());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE)
                .getLong("key_sp_last_syn_time_" + bob.id, 0) > 0);
    }

    @Test
    public void sessionTakenElsewhereEndsTheSyncWithALogout() {
        BackendServer.Person ann = signedIn();
        MeasureRoutes.record(server, ann, 70.0, 20.0, 500, daysAgo(3));
        server.login(ann);   // signed in on another phone: the app's session is void
        measureTab();
        // Other screens may be started before the logout's, so the started-activity queue is
        // drained until WelcomeActivity turns up; running out gives null and fails the assert.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !WelcomeActivity.class.getName().equals(next.getComponent().getClassName()))
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(0, rows(ann).size());
        // The logout must also remove or blank the stored session key.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE)
                .getString("session_key", ""));
    }
}
