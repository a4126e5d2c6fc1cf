/*
 * Robolectric tests for three settings rules: weight and height conversion and display in the
 * stored unit, the checks that decide when the app lock screen is launched, and how reminder times
 * are parsed, formatted, stored and scheduled. Each test writes keys into one of two shared
 * preference files, with commit() so the write lands before the next read, and then calls the code
 * that reads them. The lock and reminder checks poll the Robolectric application shadow to see
 * which activities were launched.
 */
package com.torravel.foreign.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.system.feedback.ClockPresenter;
import com.torravel.foreign.system.model.ClockTime;
import com.torravel.foreign.system.view.activity.DeviceLockActivity;
import com.torravel.foreign.system.view.settings.ItemListView;
import com.torravel.foreign.system.view.widget.DeviceLocker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The rules the settings jobs rest on: unit conversion, the app lock's checks, reminder times. */
public class SettingsRulesTest extends AppTest {
    /**
     * The same two preference files the account tests use; the unit code lives in the persistent
     * one, while the lock flag and password live in the ordinary one.
     */
    private Application app;
    private SharedPreferences persistent;
    private SharedPreferences ordinary;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ordinary = app.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
    }

    // ---- unit conversion

    @Test
    public void weightsAreShownInTheStoredUnit() {
        // 70 kg × 2.2046 ≈ 154.32 lb, and the nearest 0.2 step is 154.4; 60 kg ≈ 132.28 lb, which
        // rounds down to 132.2.
        assertEquals(154.4f, WeightConverter.kgToPoundsRounded(70f), 0.001f);   // whole 0.2 lb steps
        assertEquals(132.2f, WeightConverter.kgToPoundsRounded(60f), 0.001f);
        // 154.4 lb is 11 stone (154 lb) plus 0.4 lb; 63.5 kg comes to about 140 lb, exactly 10
        // stone, so no pound part is written.
        assertEquals("11st0.4lb", WeightConverter.formatKgAsStonePounds(70f));
        assertEquals("10st", WeightConverter.formatKgAsStonePounds(63.5f));
        assertEquals("5.6lb", WeightConverter.formatKgAsStonePounds(2.5f));      // under a stone: pounds only
        assertEquals("2st0lb", WeightConverter.formatStonePoundsRounded(12.5f)); // 27.6 lb: 13.6 lb carries to a stone
        // 170 / 2.54 ≈ 66.93, which rounds to 67 in, split as 5 ft (60 in) and 7 in.
        assertArrayEquals(new int[]{5, 7}, WeightConverter.cmToFeetInches(170)); // 67 in

        assertEquals(2, WeightUnitUtils.getWeightUnit());                        // nothing stored: lb
        String[] shown = {"60.0kg", "132.2lb", "9st6.2lb"};
        String[] labels = {"kg", "lb", "st"};
        // Codes 1, 2 and 3 select kg, lb and stone in that order; 60 kg gives 132.2 lb, which is 9
        // st (126 lb) plus 6.2 lb.
        for (int code = 1; code <= 3; code++) {
            persistent.edit().putInt("unit_weight", code).commit();
            assertEquals(shown[code - 1], WeightUnitUtils.formatWeightForDisplay(60f, app));
            assertEquals(labels[code - 1], WeightUnitUtils.getWeightUnitLabel(app));
        }
    }

    // ---- the app lock

    @Test
    public void lockAsksOnlyWhileStartedEnabledAndNotYetUnlocked() {
        DeviceLocker locker = new DeviceLocker(app);
        ordinary.edit().putBoolean("lock_flag", true).putString("lock_pwd", "1234").commit();
        // getNextStartedActivity takes each launched intent off the queue, so each later
        // assertNull shows that nothing new was launched since the last poll.
        locker.resume();
        assertNull(shadowOf(app).getNextStartedActivity());                   // main screen not started yet

        // start() is what enables the check; the same resume that did nothing before start() now
        // opens DeviceLockActivity.
        locker.start();
        locker.resume();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceLockActivity.class.getName(), lock.getComponent().getClassName());
        locker.resume();
        assertNull(shadowOf(app).getNextStartedActivity());                   // already showing: not twice
        // Once unlocked, resuming does not ask again.
        locker.unlock();
        locker.resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        ordinary.edit().remove("lock_pwd").commit();                          // a flag without a password
        // stop() then start() begins a new cycle, but with the password removed the flag alone
        // does not bring up the lock.
        locker.stop();
        locker.start();
        locker.resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        ordinary.edit().putString("lock_pwd", "1234").commit();
        locker.start();
        // With the password back, disableLock() before resume still keeps the lock screen from
        // opening.
        locker.disableLock();
        locker.resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ---- reminder times

    @Test
    public void reminderTimesAreReadStoredAndScheduledAsTwentyFourHourClock() {
        ClockTime t = new ClockTime();
        // normalizeAmPm turns a 12-hour string with a suffix into 24-hour time and leaves a plain
        // 24-hour string as it is.
        assertEquals("15:05", t.normalizeAmPm("03:05 PM"));
        assertEquals("12:30", t.normalizeAmPm("12:30 PM"));                    // noon stays 12
        assertEquals("00:15", t.normalizeAmPm("12:15 AM"));                    // midnight is 00
        assertEquals("07:00", t.normalizeAmPm("07:00"));
        // formatTime goes the other way, to a 12-hour clock with no suffix: 15 becomes 03 and 22
        // becomes 10, while 12 stays 12.
        assertEquals("03:05", t.formatTime(15, 5));
        assertEquals("10:30", t.formatTime(22, 30));
        assertEquals("12:00", t.formatTime(12, 0));
        t.hour = 7;
        t.minute = 5;
        assertEquals("07:05", t.formatHourMinute());

        List<ClockTime> shown = new ArrayList<>();
        ClockPresenter clocks = new ClockPresenter();
        // A stub view: only showItems (it collects what the presenter shows) and getHostContext
        // (it supplies the app context) do anything.
        clocks.attachView(new ItemListView() {
            @Override public void showItems(List<ClockTime> items) { shown.addAll(items); }
            @Override public Context getHostContext() { return app; }
            @Override public void startActivity2(Intent intent) { }
            @Override public void startActivityForResult2(Intent intent) { }
            @Override public void finish() { }
        });
        // With nothing stored, the defaults are 07:00, 13:00 and 19:00, and the first one is off.
        clocks.loadClocks();
        assertEquals("07:00", shown.get(0).text);
        assertEquals("13:00", shown.get(1).text);
        assertEquals("19:00", shown.get(2).text);
        assertFalse(shown.get(0).enabled);
        clocks.saveClock(2, "21:45", true);
        assertTrue(clocks.isClockEnabled(2));
        // Once a time is stored, the default passed as the second argument is not used.
        assertEquals("21:45", clocks.loadClockTime(2, "13:00"));

        // now is read before the call, so the scheduled time can equal it but never fall earlier.
        long now = System.currentTimeMillis();
        long at = DateUtils.getClockTimeMillis("21:45");
        assertTrue(at >= now && at < now + 24L * 3600 * 1000);               // the next 21:45, today or tomorrow
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(at);
        assertEquals(21, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
    }
}
