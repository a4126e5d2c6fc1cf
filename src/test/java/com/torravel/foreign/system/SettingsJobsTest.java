package com.torravel.foreign.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.view.activity.NewSystemActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings jobs (issue 8), each walked from a signed-in start through the Me tab. */
@Config(qualifiers = "w360dp-h1400dp")
public class SettingsJobsTest extends AppTest {
    private SharedPreferences persistent;
    private SharedPreferences ordinary;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ordinary = app.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
    }

    private Activity main;

    /** Signed-in start -> MainActivity -> Me tab -> Settings. */
    private Activity openSettings() {
        signedIn();
        main = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(MainActivity.class, main.getClass());
        Screens.click(main, main.getString(com.yolanda.foreign.R.string.TabBar_profile));
        return Screens.click(main, main.getString(com.yolanda.foreign.R.string.user_settings));
    }

    private static void clickDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View v = Screens.withText(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in the dialog", v);
        v.performClick();
        Screens.settle();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutGoesToWelcome() {
        Activity settings = openSettings();
        assertEquals(NewSystemActivity.class, settings.getClass());
        String[][] rows = {
                {"Theme color", "ThemeColorActivity"}, {"Set a goal", "SetGoalActivity"},
                {"Weight unit", "WeightUnitShiftActivity"}, {"Google Fit", "GoogleFitActivity"},
                {"Fitbit", "FitBitActivity"}, {"My devices", "MyDeviceActivity"},
                {"Weigh reminder", "WeighRemindActivity"}, {"Device password", "DevicePassWordActivity"},
                {"Language", "LanguageChooseActivity"}, {"Feedback", "FeedBackTypeActivity"},
                {"About", "AboutActivity"}};
        for (String[] row : rows) {
            Activity opened = Screens.click(settings, row[0]);
            assertNotNull(row[0], opened);
            assertEquals(row[0], row[1], opened.getClass().getSimpleName());
        }

        Screens.click(settings, settings.getString(com.yolanda.foreign.R.string.MyViewController_logout));
        clickDialog(settings.getString(com.yolanda.foreign.R.string.sure));
        Activity welcome = Screens.next(settings);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertFalse(ordinary.contains("session_key"));
    }
}
