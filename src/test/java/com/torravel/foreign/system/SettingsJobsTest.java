/*
 * Walks each settings job as a user would. openSettings launches LauncherActivity, follows it to
 * MainActivity and taps the Me tab and the settings row; each test then taps through screens and
 * dialogs and checks preferences, broadcasts, alarms, notifications and server uploads. launch
 * builds every started activity with a kept controller listed in open, and routes later
 * MainActivity intents to the running instance. opened follows the next started intent, and press
 * climbs to a clickable ancestor before clicking. leaveAndComeBack uses open and stopped to
 * background the app and resume its top screen, which is how the lock screen is reached.
 */
package com.torravel.foreign.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.base.BaseApplication;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.measure.TorraVelDevice;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.main.widget.MainTabHost;
import com.torravel.foreign.other.widget.alarmreceiver.AlarmReminderReceiver;
import com.torravel.foreign.other.widget.switchbutton.SwitchButton;
import com.torravel.foreign.system.model.SoundSetting;
import com.torravel.foreign.system.view.activity.AboutActivity;
import com.torravel.foreign.system.view.activity.DeviceLockActivity;
import com.torravel.foreign.system.view.activity.DevicePassWordSetActivity;
import com.torravel.foreign.system.view.activity.NewSystemActivity;
import com.torravel.foreign.system.view.activity.ThemeColorActivity;
import com.torravel.foreign.system.view.activity.UpgradeActivity;
import com.torravel.foreign.system.view.activity.WeighRemindActivity;
import com.torravel.foreign.system.view.activity.WeightChangePromptActivity;
import com.torravel.foreign.system.view.activity.WeightUnitShiftActivity;
import com.torravel.foreign.system.view.settings.ColorPaletteView;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.yolanda.foreign.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.BackendServer;

/**
 * The settings jobs, each walked from a signed-in start: launcher -> MainActivity -> Me tab -> Settings.
 * Screens are opened with their controllers kept, so the app can be sent to the background and back.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsJobsTest extends AppTest {
    /**
     * As the tests use them, persistent holds unit, theme, voice and new-version settings, and
     * ordinary holds the session, the lock and the reminders.
     */
    private SharedPreferences persistent;
    private SharedPreferences ordinary;
    private BackendServer.Person person;
    /**
     * Set by the first MainActivity launch and reused for every later MainActivity intent.
     */
    private ActivityController<? extends Activity> mainController;
    /**
     * Controllers in launch order; leaveAndComeBack treats the last one as the top screen.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    /**
     * Screens already paused and stopped, so a later leaveAndComeBack doesn't stop them again.
     */
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * Actions caught by the local receiver in arrival order; never cleared during a test, so the
     * tests check with contains.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ordinary = app.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
        Logger.fitbitLogEnabled = true; // its value at a process start
        // Registered before sign-in and any launch, so broadcasts sent while either runs are
        // caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { broadcasts.add(i.getAction()); }
        }, filter("action_weight_unit", "action_themecolor", "action_new_version", "kit_new_action_user_logout"));
        person = signedIn();
    }

    @After
    public void tearDown() {
        // Forgets the latest dialog, so lookups after this test can't find it.
        ShadowDialog.reset();
    }

    // ---- walking the app

    private static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        return f;
    }

    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (c == MainActivity.class && mainController != null) { // singleTask: the running one gets the intent
                mainController.newIntent(intent);
                Screens.settle();
                return mainController.get();
            }
            // setup takes the screen through create, start, postCreate, resume and visible before
            // it is returned.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
            open.add(controller);
            if (c == MainActivity.class) mainController = controller;
            Screens.settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one (or the application) started, created and shown; null if none. */
    private Activity opened(Activity from) {
        // The screen's own started intents are checked first, then the application's, to cover
        // starts made through the application context.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(from.getApplication()).getNextStartedActivity();
        // null means nothing was started; tests assert that when a tap must stay on the same
        // screen.
        return next == null ? null : launch(next);
    }

    private static void press(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
    }

    private Activity tap(Activity a, String text) {
        View v = Screens.withText(a.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' on " + a.getClass().getSimpleName(), v);
        press(v);
        return opened(a);
    }

    private Activity tap(Activity a, int viewId) {
        press(a.findViewById(viewId));
        return opened(a);
    }

    private static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View v = Screens.withText(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", v);
        press(v);
    }

    private Activity openSettings() {
        Activity launcher = launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class));
        Activity main = opened(launcher);
        assertEquals(MainActivity.class, main.getClass());
        // Me tab first, then its settings row, each found by its displayed string.
        tap(main, main.getString(R.string.TabBar_profile));
        Activity settings = tap(main, main.getString(R.string.user_settings));
        assertEquals(NewSystemActivity.class, settings.getClass());
        return settings;
    }

    /** The app leaves the foreground (every screen stops; finished ones go), then its top screen comes back. */
    private Activity leaveAndComeBack() {
        // Each open screen is paused and stopped once; screens already finishing are destroyed.
        for (ActivityController<? extends Activity> c : open) {
            if (stopped.add(c)) c.pause().stop();
            if (c.get().isFinishing()) c.destroy();
        }
        // Finished screens are dropped, so the last one left is the screen that comes back.
        open.removeIf(c -> c.get().isFinishing());
        // If every screen has finished, get(-1) throws and fails the test.
        ActivityController<? extends Activity> top = open.get(open.size() - 1);
        stopped.remove(top);
        // restart and resume take the top screen back from stopped; whatever it starts on return
        // is then picked up with opened.
        top.restart().resume();
        Screens.settle();
        return top.get();
    }

    private static void flip(SwitchButton s) {
        s.performClick();
        Screens.settle();
    }

    /** Lets the app's background work run until the stand-in holds n uploaded logs (or ~10 s pass). */
    private void awaitUploads(int n) {
        // At most ten settle passes, ending early once n logs are in; the asserts after it catch a
        // shortfall.
        for (int i = 0; i < 10 && server.errorsUploaded.size() < n; i++) Screens.settle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order; only views currently shown count, so hidden ones are
        // skipped.
        if (type.isInstance(root) && root.isShown()) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void typePin(Activity a, String pin) {
        int[] keys = {R.id.widgets2_lock_key_0, R.id.widgets2_lock_key_1, R.id.widgets2_lock_key_2, R.id.widgets2_lock_key_3,
                R.id.widgets2_lock_key_4, R.id.widgets2_lock_key_5, R.id.widgets2_lock_key_6, R.id.widgets2_lock_key_7,
                R.id.widgets2_lock_key_8, R.id.widgets2_lock_key_9};
        // Each digit picks its key by c - '0', e.g. '7' gives widgets2_lock_key_7; a non-digit
        // would fall outside the array.
        for (char c : pin.toCharArray()) a.findViewById(keys[c - '0']).performClick();
        Screens.settle();
    }

    // ---- 1. the settings list

    @Test
    public void settingsRowsOpenTheirScreensVoiceIsSavedAndLogoutGoesToWelcome() {
        Activity settings = openSettings();
        // Row label, then the simple class name of the screen it must open; every row is tapped on
        // the settings screen itself.
        String[][] rows = {
                {"Theme color", "ThemeColorActivity"}, {"Set a goal", "SetGoalActivity"},
                {"Weight unit", "WeightUnitShiftActivity"}, {"Google Fit", "GoogleFitActivity"},
                {"Fitbit", "FitBitActivity"}, {"My devices", "MyDeviceActivity"},
                {"Weigh reminder", "WeighRemindActivity"}, {"Device password", "DevicePassWordActivity"},
                {"Language", "LanguageChooseActivity"}, {"Feedback", "FeedBackTypeActivity"},
                {"About", "AboutActivity"}};
        for (String[] row : rows) {
            Activity screen = tap(settings, row[0]);
            assertNotNull(row[0], screen);
            assertEquals(row[0], row[1], screen.getClass().getSimpleName());
        }

        // The switch is the first shown SwitchButton inside the label's parent row.
        View voiceRow = (View) Screens.withText(settings.getWindow().getDecorView(), "Measurement sound").getParent();
        SwitchButton voice = find(voiceRow, SwitchButton.class);
        // Sound starts on; one flip writes voice_switch false and clears the SoundSetting flag.
        assertTrue(voice.isChecked());
        flip(voice);
        assertFalse(persistent.getBoolean("voice_switch", true));
        assertFalse(SoundSetting.enabled);

        // Logout asks for confirmation; after sure, the asserts expect WelcomeActivity, the logout
        // broadcast, push stopped and no session_key.
        tap(settings, settings.getString(R.string.MyViewController_logout));
        tapInDialog(settings.getString(R.string.sure));
        assertEquals(WelcomeActivity.class, opened(settings).getClass());
        assertTrue(broadcasts.contains("kit_new_action_user_logout"));
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(settings));
        assertFalse(ordinary.contains("session_key"));
    }

    // ---- 2. weight unit

    @Test
    public void newWeightUnitIsStoredAndTheTabsShowWeightsInIt() {
        // Kilograms (1) and a 60 kg user, so the tab shows 60.0kg before the switch and 132.2lb
        // after it (60 kg is 132.28 lb).
        persistent.edit().putInt("unit_weight", 1).commit();
        User user = DbManager.daoSession.getUserDao().load(person.id);
        user.setWeight(60f);
        DbManager.daoSession.getUserDao().update(user);
        Activity settings = openSettings();
        // MainActivity stays behind the settings screens, so its views can be checked while others
        // are on top.
        Activity main = mainController.get();
        assertNotNull(Screens.withText(main.getWindow().getDecorView(), "60.0kg"));

        Activity units = tap(settings, "Weight unit");
        assertEquals(WeightUnitShiftActivity.class, units.getClass());
        Activity prompt = tap(units, "lb");
        assertEquals(WeightChangePromptActivity.class, prompt.getClass());
        // Choosing lb stores 2 and broadcasts at once, before the prompt is answered.
        assertEquals(2, persistent.getInt("unit_weight", 0));
        assertTrue(broadcasts.contains("action_weight_unit"));

        // The prompt's button reaches the same MainActivity through launch's singleTask path,
        // shows tab 0 and finishes the prompt.
        assertEquals(main, tap(prompt, prompt.getString(R.string.system_weight_unit_to_measure)));
        assertTrue(prompt.isFinishing());
        assertEquals(0, ((MainTabHost) main.findViewById(R.id.mainTabHost)).getCurTabIndex());
        assertNotNull(Screens.withText(main.getWindow().getDecorView(), "132.2lb"));
    }

    // ---- 3. theme colour

    @Test
    public void chosenThemeColourIsSavedAndTheAppRetints() {
        Activity settings = openSettings();
        Activity themes = tap(settings, "Theme color");
        assertEquals(ThemeColorActivity.class, themes.getClass());
        RecyclerView grid = themes.findViewById(R.id.themeColorRecyclerView);
        // Twelve colours; child 3, the fourth, is the one expected to be orange.
        assertEquals(12, grid.getAdapter().getItemCount());
        press(grid.getChildAt(3));

        assertEquals(ColorPaletteView.colorOrange, persistent.getInt("theme_color", 0));
        assertEquals(ColorPaletteView.colorOrange, ((BaseApplication) themes.getApplication()).getThemeColor());
        assertTrue(broadcasts.contains("action_themecolor"));
        Activity main = mainController.get();
        TextView meTab = (TextView) Screens.withText(main.getWindow().getDecorView(), main.getString(R.string.TabBar_profile));
        // The Me tab label's colour shows that the running MainActivity was retinted.
        assertEquals(ColorPaletteView.colorOrange, meTab.getCurrentTextColor());
    }

    // ---- 4. about and update

    @Test
    public void aboutShowsVersionAndCompanyAndTheVersionTapChecksForAnUpdate() {
        // The About checks run with one uploaded scale bound to the user in the local device
        // table.
        TorraVelDevice scale = new TorraVelDevice();
        scale.setMac("C4:00:00:00:00:01");
        scale.setUseId(person.id);
        scale.setScaleName("QN-Scale");
        scale.setInternalModel("0001");
        scale.setUploadStatus(1);
        DbManager.daoSession.getTorraVelDeviceDao().insert(scale);
        Activity about = tap(openSettings(), "About");
        assertEquals(AboutActivity.class, about.getClass());
        // Two spaces separate the name from the version.
        assertEquals("Foreign  " + ApiConfig.appVersion, ((TextView) about.findViewById(R.id.versionTv)).getText().toString());
        assertEquals("Example Scales Ltd.", ((TextView) about.findViewById(R.id.companyNameTv)).getText().toString());

        // With no update on the server, the tap starts nothing and a toast says the version is
        // latest.
        assertNull(tap(about, R.id.newVersionLy));
        assertEquals(about.getString(R.string.version_is_latest), ShadowToast.getTextOfLatestToast());

        // With message_flag 0, not-now finishes the upgrade screen and stores key_new_version,
        // which shows the new-version mark on About.
        server.appUpdate = new JsonObject();
        server.appUpdate.addProperty("message", "2.0");
        server.appUpdate.addProperty("download_url", "http://127.0.0.1:18080/app.apk");
        server.appUpdate.addProperty("message_flag", 0);
        Activity upgrade = tap(about, R.id.newVersionLy);
        assertEquals(UpgradeActivity.class, upgrade.getClass());
        assertEquals("2.0", ((TextView) upgrade.findViewById(R.id.contentTv)).getText().toString());
        tap(upgrade, upgrade.getString(R.string.version_not_update));
        assertTrue(upgrade.isFinishing());
        assertTrue(persistent.getBoolean("key_new_version", false));
        assertEquals(View.VISIBLE, about.findViewById(R.id.newVersionIv).getVisibility());

        // With message_flag 1, the exit button starts a new UpgradeActivity with the same message
        // that stays open.
        server.appUpdate.addProperty("message_flag", 1);
        Activity forced = tap(about, R.id.newVersionLy);
        Activity again = tap(forced, forced.getString(R.string.version_exit));
        assertEquals(UpgradeActivity.class, again.getClass());
        assertFalse(again.isFinishing());
        assertEquals("2.0", ((TextView) again.findViewById(R.id.contentTv)).getText().toString());
    }

    // ---- 5. weigh reminders

    @Test
    public void reminderTimesAndSwitchesAreSavedAndTheirAlarmsSetAndCancelled() throws Exception {
        Activity settings = openSettings();
        Activity remind = tap(settings, "Weigh reminder");
        assertEquals(WeighRemindActivity.class, remind.getClass());
        // The shadow records each alarm set and cancelled, so pending alarms can be read back.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) remind.getSystemService(Context.ALARM_SERVICE));

        // Switching reminder 1 on saves its status at once and opens a time-picker dialog.
        flip(remind.findViewById(R.id.switchButton1));
        assertTrue(ordinary.getBoolean("clock_status_1", false));
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.widgets_time_picker);
        picker.setHour(8);
        picker.setMinute(30);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.widgets_picker_ok));
        assertEquals("08:30", ordinary.getString("clock_time_1", null));
        assertEquals("08:30 AM", ((TextView) remind.findViewById(R.id.showTimeTv1)).getText().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is due at DateUtils' time for 08:30 and repeats every day.
        assertEquals(DateUtils.getClockTimeMillis("08:30"), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        alarm.operation.send(remind, 0, null);    // the alarm fires
        Screens.settle();
        NotificationManager nm = (NotificationManager) remind.getSystemService(Context.NOTIFICATION_SERVICE);
        // One firing posts exactly one notification, carrying the reminder text.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(remind.getString(R.string.system_weigh_remind_text),
                shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());

        flip(remind.findViewById(R.id.switchButton1));
        assertFalse(ordinary.getBoolean("clock_status_1", true));
        // Switching off cancels the alarm, so none is left pending.
        assertNull(alarms.getNextScheduledAlarm());

        // With notifications disabled, opening reminders asks first; sure opens the system details
        // page for this package.
        shadowOf(nm).setNotificationsEnabled(false);
        Activity again = tap(settings, "Weigh reminder");
        assertNotNull(Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                remind.getString(R.string.need_notify_enable)));
        tapInDialog(remind.getString(R.string.sure));
        Intent settingsPage = shadowOf(again).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settingsPage.getAction());
        assertEquals("package:" + again.getPackageName(), settingsPage.getDataString());
    }

    // ---- 6. app lock

    @Test
    public void appLockIsSetAskedForOnReturnUnlockedOnlyByItsPasswordAndSwitchedOff() {
        Activity settings = openSettings();
        Activity passwordScreen = tap(settings, "Device password");
        SwitchButton lockSwitch = passwordScreen.findViewById(R.id.switchButton);
        assertFalse(lockSwitch.isChecked());
        flip(lockSwitch);
        Activity set = opened(passwordScreen);
        assertEquals(DevicePassWordSetActivity.class, set.getClass());
        // Two different entries show the mismatch message and store nothing.
        typePin(set, "1234");
        typePin(set, "5678");
        assertNotNull(Screens.withText(set.getWindow().getDecorView(), set.getString(R.string.DevicePassword_passwordNotMatch)));
        assertFalse(ordinary.getBoolean("lock_flag", false));
        // Two matching entries finish the set screen and store lock_flag and the PIN exactly as
        // typed.
        typePin(set, "1234");
        typePin(set, "1234");
        assertTrue(set.isFinishing());
        assertTrue(ordinary.getBoolean("lock_flag", false));
        assertEquals("1234", ordinary.getString("lock_pwd", null));

        // Returning from the background starts the lock screen.
        Activity lock = opened(leaveAndComeBack());
        assertEquals(DeviceLockActivity.class, lock.getClass());
        // A wrong PIN only shows a toast and keeps the lock screen; the right one finishes it.
        typePin(lock, "0000");
        assertEquals(lock.getString(R.string.DevicePassword_passwordWrong), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        assertTrue(lock.isFinishing());

        // Once unlocked, pausing and resuming the password screen must not start the lock again.
        for (ActivityController<? extends Activity> c : open) {
            if (c.get() == passwordScreen) c.pause().resume();  // unlocked: resuming asks for nothing
        }
        assertNull(opened(passwordScreen));
        assertTrue(lockSwitch.isChecked());
        // Switching off clears both the flag and the PIN; after that, returning from the
        // background starts nothing.
        flip(lockSwitch);
        assertFalse(ordinary.getBoolean("lock_flag", true));
        assertNull(ordinary.getString("lock_pwd", null));
        assertNull(opened(leaveAndComeBack()));

        // The lock is set again with a new PIN to test the forgotten-PIN path: confirming logs out
        // to WelcomeActivity and removes session_key.
        flip(lockSwitch);
        Activity setAgain = opened(passwordScreen);
        typePin(setAgain, "2468");
        typePin(setAgain, "2468");
        Activity lockAgain = opened(leaveAndComeBack());
        assertEquals(DeviceLockActivity.class, lockAgain.getClass());
        press(lockAgain.findViewById(R.id.widgets2_lock_forget));
        tapInDialog(lockAgain.getString(R.string.sure));
        assertEquals(WelcomeActivity.class, opened(lockAgain).getClass());
        assertFalse(ordinary.contains("session_key"));
    }

    // ---- 7. debug logs

    @Test
    public void debugLogsTurnedOnByTheServerOrANoticeAreWrittenAndUploaded() {
        // The server's debug flag is on, and a Fitbit line is written while Fitbit logging is
        // still on from setUp.
        server.debugFlag = 1;
        Logger.logFitbit("fitbit sync: token refreshed for the test account, weight log queued");
        Screens.settle();
        Activity settings = openSettings();           // the launcher's check turns BLE debug on, Fitbit's off
        awaitUploads(1);
        assertTrue(Logger.bleDebugEnabled);
        assertFalse(Logger.fitbitLogEnabled);
        assertEquals(1, server.errorsUploaded.size());
        JsonObject fitbitLog = server.errorsUploaded.get(0);
        // The upload carries the user's id and email, and the file it names holds the Fitbit line.
        assertEquals(String.valueOf(person.id), fitbitLog.get("user_Id").getAsString());
        assertEquals(person.email, fitbitLog.get("email").getAsString());
        assertTrue(server.uploads.get(fitbitLog.get("file_url").getAsString()).contains("token refreshed for the test account"));

        Logger.logBle("scale C4:00:00:00:00:01 connected, weight frame 60.0 kg received");
        Screens.settle();
        // The path is kept so the test can check that the file is gone after its upload.
        File bleLog = new File(com.torravel.foreign.base.BleDebugLogger.INSTANCE.getLogFilePath());
        // A local notice whose payload has push_type ble_debug makes the app upload the BLE log as
        // the second upload.
        Intent notice = new Intent("notice").putExtra("notice_flag", "{\"push_type\":\"ble_debug\"}");
        LocalBroadcastManager.getInstance(settings).sendBroadcast(notice);
        awaitUploads(2);
        assertEquals(2, server.errorsUploaded.size());
        String bleFile = server.errorsUploaded.get(1).get("file_url").getAsString();
        assertTrue(server.uploads.get(bleFile).contains("weight frame 60.0 kg received"));
        // The local BLE log file is deleted once it has been uploaded.
        assertFalse(bleLog.exists());
    }
}
