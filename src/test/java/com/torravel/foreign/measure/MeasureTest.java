/*
 * Shared base of the measuring tests. Before each test it builds a Phone and presets preferences,
 * so the Measure tab opens in kilograms with the first-entry flags already cleared; after each
 * test it destroys whatever services the Phone still runs. Tests call measureTab to launch signed
 * in, rows to read a user's locally stored measurements, press and dialogShows to work dialogs,
 * and daysAgo to date records. phone.settle follows every action so queued work and started
 * services finish before the asserts.
 */
package com.torravel.foreign.measure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.domain.measure.dao.MeasuredDataDao;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.measure.view.fragment.MeasureFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.BackendServer;

/** Base of the measuring tests: the phone (Bluetooth, location, services), kilograms, the Measure tab. */
abstract class MeasureTest extends AppTest {
    protected Phone phone;
    protected Activity main;

    @Before
    public void phoneOn() {
        phone = new Phone();
        // commit writes synchronously, so the unit and the cleared first-entry flags are in place
        // before any screen reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE)
                .edit().putInt("unit_weight", 1).putBoolean("key_is_first_enter_measure_fragment", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE)
                .edit().putBoolean("first_enter", false).commit();
    }

    @After
    public void phoneOff() {
        phone.shutDown();
    }

    /** A signed-in start: the launcher opens MainActivity, whose first tab is the Measure tab. */
    protected MeasureFragment measureTab() {
        // Screens.next follows the launcher to the activity it starts; settle then lets the launch
        // sync and its services finish before the tab is looked up.
        main = Screens.next(Screens.start(LauncherActivity.class));
        phone.settle();
        return tabOf(main);
    }

    protected static MeasureFragment tabOf(Activity main) {
        // Scans the support fragment manager's fragments; a missing tab throws AssertionError
        // instead of returning null, so the test fails at the lookup.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof MeasureFragment) return (MeasureFragment) f;
        throw new AssertionError("no Measure tab on " + main);
    }

    protected static List<MeasureData> rows(BackendServer.Person p) {
        // Only the given person's rows, newest TimeStamp first; an empty list means nothing was
        // stored for them.
        return DbManager.daoSession.getMeasuredDataDao().queryBuilder()
                .where(MeasuredDataDao.Properties.UserId.eq(p.id)).orderDesc(MeasuredDataDao.Properties.TimeStamp).list();
    }

    /** Presses the view showing text in the dialog on top, then lets the app work. */
    protected void press(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : Screens.withText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no dialog shows '" + text + "'");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        phone.settle();
    }

    /** Whether the dialog on top is showing and shows text. */
    protected static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && Screens.withText(d.getWindow().getDecorView(), text) != null;
    }

    protected static long daysAgo(int days) {
        // One day is 86,400,000 ms and the L keeps the product in long, e.g. daysAgo(3) subtracts
        // 259,200,000.
        return System.currentTimeMillis() - days * 86_400_000L;
    }
}
