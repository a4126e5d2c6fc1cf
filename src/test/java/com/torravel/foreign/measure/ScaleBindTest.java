/*
 * Walks the binding of a fake BLE scale. With a signed-in user and no scale bound, the Measure
 * tab's right title icon opens BindDeviceActivity; the powered scale appears on its scan view, and
 * a tap on it binds it. The test then checks that MainActivity is reopened on tab 0 and that the
 * scale's MAC reached the server's device list, the local device table and the current_device
 * preference. shownScales reads the scan view's private device list by reflection, and tap sends a
 * down and up touch at a point.
 */
package com.torravel.foreign.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.measure.widget.ScanWaveView;
import com.torravel.foreign.system.settings.UserSettings;
import com.torravel.foreign.titlebar.TitleBar;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import stubscale.FakeScale;
import stubserver.BackendServer;

/** Binding a BLE scale: from the Measure tab's title icon with no scale bound, through the scan screen. */
public class ScaleBindTest extends MeasureTest {

    @Test
    public void tappedScaleIsBoundAndMadeCurrent() throws Exception {
        BackendServer.Person ann = signedIn();
        measureTab();
        ((TitleBar) main.findViewById(R.id.titleBar)).getRightIv().performClick();
        // Pauses main as leaving it for another screen would; Screens.next then follows the intent
        // it started.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        BindDeviceActivity bind = (BindDeviceActivity) Screens.next(main);
        FakeScale scale = new FakeScale().powerOn();
        phone.settle();
        // Scanning alone binds nothing: the server still holds no device for Ann.
        assertTrue(ann.devices.isEmpty());

        // the scale appears on the scan waves; the user taps it
        UserSettings shown = shownScales(bind.bleWaveView).get(0);
        assertEquals(scale.mac, shown.getTitle());
        tap(bind.bleWaveView, shown.getBounds().centerX(), shown.getBounds().centerY());
        phone.settle();

        Activity next = Screens.next(bind);
        assertEquals(MainActivity.class, next.getClass());
        // The -1 default makes a missing extra fail; 0 is the Measure tab, the first tab.
        assertEquals(0, next.getIntent().getIntExtra("key_tab_index", -1));
        JsonObject bound = ann.devices.get(0);
        assertEquals(scale.mac, bound.get("mac").getAsString());
        assertEquals("QN-Scale", bound.get("scale_name").getAsString());
        assertEquals("0001", bound.get("internal_model").getAsString());
        // The same MAC must be in all three places: server record, local device table and the
        // current_device preference.
        assertEquals(scale.mac, DbManager.daoSession.getTorraVelDeviceDao().loadAll().get(0).getMac());
        assertEquals(scale.mac, RuntimeEnvironment.getApplication()
                .getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE).getString("current_device", null));
    }

    @SuppressWarnings("unchecked")
    static List<UserSettings> shownScales(ScanWaveView wave) throws Exception {
        // The field is private to ScanWaveView, hence setAccessible; if the field is renamed,
        // NoSuchFieldException fails the test.
        Field f = ScanWaveView.class.getDeclaredField("devices");
        f.setAccessible(true);
        return (List<UserSettings>) f.get(wave);
    }

    static void tap(android.view.View v, float x, float y) {
        // Both events share one down time, and the up is stamped 50 ms later, so the view gets a
        // quick press and release at one point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
