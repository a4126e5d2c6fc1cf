/*
 * Drives the launcher and first-run screens under Robolectric and checks what they write to two
 * SharedPreferences files, which broadcast they send and which activity opens next. setUp opens
 * the persistent and config files by the names the app uses, so tests can seed keys before
 * LauncherActivity starts and read what the screens stored afterwards. Session and server state
 * come from AppTest members such as signedIn and server.
 */
package com.torravel.foreign.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;

import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.update.SpotlightItem;
import com.torravel.foreign.main.view.activity.FirstHeightUnitChooseActivity;
import com.torravel.foreign.main.view.activity.FirstUnitChooseActivity;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.main.view.activity.MaskActivity;
import com.torravel.foreign.user.view.activity.WelcomeActivity;
import com.yolanda.foreign.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** The start: the launcher's routes, the first-run choices, and the version check behind them. */
public class StartJobsTest extends AppTest {
    private SharedPreferences persistent;
    private SharedPreferences ordinary;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // Same file names as the app's, so values written here are the ones the activities read,
        // and values they write can be asserted.
        persistent = app.getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ordinary = app.getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
    }

    @Test
    public void freshInstallWalksFirstRunToWelcome() {
        List<String> broadcasts = new ArrayList<>();
        // Registered before the launcher starts so the weight-unit broadcast sent on the unit
        // click is caught.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { broadcasts.add(i.getAction()); }
        }, new IntentFilter("action_weight_unit"));

        Activity units = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(FirstUnitChooseActivity.class, units.getClass());
        Screens.click(units, "st");
        // Choosing st stores weight unit code 3 in the persistent file; the 0 default makes a
        // missing key fail.
        assertEquals(3, persistent.getInt("unit_weight", 0));
        assertTrue(broadcasts.contains("action_weight_unit"));

        Activity heights = Screens.click(units, units.getString(R.string.LoginAndRegister_next));
        assertEquals(FirstHeightUnitChooseActivity.class, heights.getClass());
        // On reaching the height screen the height unit already reads inch, before any click
        // there.
        assertEquals("inch", persistent.getString("unit_height", null));
        Screens.click(heights, "cm");
        assertEquals("cm", persistent.getString("unit_height", null));

        Activity welcome = Screens.click(heights, heights.getString(R.string.LoginAndRegister_next));
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Welcome is recognized by a view showing the login text.
        assertNotNull(Screens.withText(welcome.getWindow().getDecorView(), welcome.getString(R.string.LoginAndRegister_login)));
    }

    @Test
    public void versionCheckFillsTheScaleModels() {
        Screens.start(LauncherActivity.class);
        // Starting the launcher alone sends the revision check request.
        assertTrue(server.calls.contains("GET apps/check_app_revision.json"));
        // The response fills two DeviceInfo rows and stores device info version 1.
        assertEquals(2, DbManager.daoSession.getDeviceInfoDao().count());
        assertEquals("1", persistent.getString("device_info_version", null));
        // The true default means a missing isNeedUpdateDev key fails; only a stored false passes.
        assertTrue(!persistent.getBoolean("isNeedUpdateDev", true));
    }

    @Test
    public void storedSessionOpensMain() {
        signedIn();

        assertEquals(MainActivity.class, Screens.next(Screens.start(LauncherActivity.class)).getClass());
    }

    @Test
    public void noSessionOpensWelcome() {
        // Storing the current app version as the last one means no version change is seen, so with
        // no session the route is Welcome.
        persistent.edit().putString("key_version_code", ApiConfig.appVersion).commit();
        assertEquals(WelcomeActivity.class, Screens.next(Screens.start(LauncherActivity.class)).getClass());
    }

    @Test
    public void changedVersionMigratesAndStoresTheNewOne() {
        // An older stored version and a key_new_version entry, with a session_key in the config
        // file standing as the session.
        persistent.edit().putString("key_version_code", "0.1").putString("key_new_version", "2.0").commit();
        ordinary.edit().putString("session_key", "k1").commit();
        Activity next = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(ApiConfig.appVersion, persistent.getString("key_version_code", null));
        // key_new_version is removed once the version change is handled.
        assertTrue(!persistent.contains("key_new_version"));
        // The next screen is checked through the target class name of its intent.
        assertEquals(MainActivity.class.getName(), next.getIntent().getComponent().getClassName());
    }

    @Test
    public void guideMaskWithoutAFirstPageShowsTheSecondThenCloses() {
        signedIn();
        SpotlightItem spot = new SpotlightItem();
        spot.imageResId = R.drawable.add_fat_open;
        ArrayList<SpotlightItem> second = new ArrayList<>();
        second.add(spot);
        // Only second-page spotlight data is passed; no first-page data goes in.
        Activity mask = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MaskActivity.class)
                .putParcelableArrayListExtra("key_second_page_data", second));
        ViewGroup root = mask.findViewById(R.id.rootView);
        // With no first page the root starts with no child views.
        assertEquals(0, root.getChildCount());
        root.performClick();
        // The first tap adds the second page's single view; the next tap finishes the activity.
        assertEquals(1, root.getChildCount());
        root.performClick();
        assertTrue(mask.isFinishing());
    }
}
