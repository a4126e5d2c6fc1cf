package com.torravel.foreign.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.measure.store.TorraVelDeviceStore;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.measure.view.view.AddDeviceActivity;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.measure.view.view.MyDeviceActivity;
import com.torravel.foreign.other.widget.swipe.SwipeLayout;
import com.torravel.foreign.wifidevice.pair.WifiDeviceProvider;
import com.torravel.foreign.wifidevice.pair.WifiPairManager;
import com.torravel.foreign.wifidevice.wifiview.activity.MatchNetworkActivity;
import com.torravel.foreign.wifidevice.wifiview.activity.NativeWifiSacleActivity;
import com.torravel.foreign.wifidevice.wifiview.activity.PairNetWifiActivity;
import com.torravel.foreign.user.view.activity.RegisterWeightActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.system.view.widget.RulerView;
import com.torravel.foreign.domain.user.User;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.titlebar.TitleBar;
import com.yolanda.foreign.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.DeviceRoutes;

/** Scales: bind one, choose and unbind them in My devices, pair a Wi-Fi scale. */
public class ScalesTest extends AppTest {
    static final String MAC1 = "C0:00:00:00:00:01", MAC2 = "C0:00:00:00:00:02";
    private SharedPreferences persistent;

    @Before
    public void setUp() {
        persistent = RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
    }

    /** A scale bound to the account at the server, stored locally as a login stores the account's binds. */
    private void boundScales(BackendServer.Person p, String... macAndNames) {
        for (int i = 0; i < macAndNames.length; i += 3) {
            JsonObject d = new JsonObject();
            d.addProperty("mac", macAndNames[i]);
            d.addProperty("scale_name", macAndNames[i + 1]);
            d.addProperty("internal_model", macAndNames[i + 2]);
            DeviceRoutes.bind(p, d);
        }
        JsonArray binds = new JsonArray();
        for (JsonObject d : p.devices) binds.add(d);
        new TorraVelDeviceStore().saveAll(binds);
    }

    @Test
    public void myDevicesChoosesAndUnbinds() {
        BackendServer.Person ann = signedIn();
        boundScales(ann, MAC1, "QN-Scale", "0001", MAC2, "QN-Scale1", "0002");
        assertEquals(MAC2, persistent.getString("current_device", null));
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        TitleBar bar = main.findViewById(R.id.titleBar);
        bar.getRightIv().performClick();
        Screens.settle();
        MyDeviceActivity my = (MyDeviceActivity) Screens.next(main);
        RecyclerView list = find(my.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[1]", marked(list));

        list.getChildAt(0).performClick();
        Screens.settle();
        assertEquals(MAC1, persistent.getString("current_device", null));
        assertEquals("[0]", marked(list));

        unbind(my, 0);
        assertEquals(1, ann.devices.size());
        assertEquals(MAC2, ann.devices.get(0).get("mac").getAsString());
        assertEquals(1, DbManager.daoSession.getTorraVelDeviceDao().count());
        assertEquals(MAC2, persistent.getString("current_device", null));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("[0]", marked(list));

        bar = my.findViewById(R.id.titleBar);
        bar.getRightIv().performClick();
        Activity add = Screens.next(my);
        assertEquals(AddDeviceActivity.class, add.getClass());
        assertEquals(BindDeviceActivity.class, Screens.click(add, add.getString(R.string.add_ble_device)).getClass());
        assertEquals(NativeWifiSacleActivity.class, Screens.click(add, add.getString(R.string.add_wifi_device)).getClass());
    }

    @Test
    public void wifiScalePairsBindsAndRegistersWeight() throws Exception {
        BackendServer.Person ann = signedIn();
        User me = DbManager.daoSession.getUserDao().loadAll().get(0);
        me.setHeight(0);
        DbManager.daoSession.getUserDao().update(me);
        server.wifiScales.put("C0:FF:EE:00:00:03", DeviceRoutes.wifiModel("QN-Scale1", "0002", 1));
        onWifi("HomeNet");
        Screens.next(Screens.start(LauncherActivity.class));

        Activity wifi = Screens.start(NativeWifiSacleActivity.class);
        assertEquals("HomeNet", ((TextView) wifi.findViewById(R.id.native_wifi_name)).getText().toString());
        ((TextView) wifi.findViewById(R.id.native_wifi_password)).setText("secret-pass");
        Activity match = Screens.pressNext(wifi);
        assertEquals(MatchNetworkActivity.class, match.getClass());
        try (WifiScale scale = new WifiScale("HomeNet", "secret-pass", "C0FFEE000003")) {
            Activity pair = Screens.pressNext(match);
            assertEquals(PairNetWifiActivity.class, pair.getClass());
            Activity weight = waitNext(pair);
            assertEquals(RegisterWeightActivity.class, weight.getClass());
            RulerView ruler = weight.findViewById(R.id.rulerView);
            drag(ruler, -200);
            Activity main = Screens.click(weight, weight.getString(R.string.user_confirm));
            assertEquals(MainActivity.class, main.getClass());
            assertEquals(0, main.getIntent().getIntExtra("key_tab_index", -1));
            float kg = "lb".equals(WeightUnitUtils.getWeightUnitLabel(weight)) ? WeightConverter.poundsToKg(ruler.getValue()) : ruler.getValue();
            assertEquals(kg, Float.parseFloat(ann.fields.get("weight").getAsString()), 0.01);
        }
        assertEquals("C0:FF:EE:00:00:03", persistent.getString("current_device", null));
        assertEquals("QN-Scale1", ann.devices.get(0).get("scale_name").getAsString());
        assertEquals("C0:FF:EE:00:00:03", DbManager.daoSession.getTorraVelDeviceDao().loadAll().get(0).getMac());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wifi_device_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiPairingTimeoutOffersToPairAgain() {
        signedIn();
        onWifi("HomeNet");
        Screens.next(Screens.start(LauncherActivity.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairNetWifiActivity.class)
                .putExtra("wifiName", "HomeNet").putExtra("password", "wrong");
        PairNetWifiActivity pair = (PairNetWifiActivity) Screens.launch(intent);
        WifiPairManager pairing = WifiDeviceProvider.getPairManager();
        assertTrue(pairing.isPairing());

        pair.onPairTimeout(); // what the pairing library calls when no scale answered in time
        assertTrue(!pairing.isPairing());
        assertEquals(pair.getString(R.string.wifi_device_pair_fail), text(pair, R.id.wifiStatusTv));
        assertEquals(View.VISIBLE, pair.findViewById(R.id.pair_net_failed_hint).getVisibility());
        Screens.click(pair, pair.getString(R.string.wifi_config_again));
        assertTrue(pairing.isPairing());
        assertEquals(pair.getString(R.string.wifi_access_net), text(pair, R.id.wifiStatusTv));
        pairing.stopPair();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The phone on a Wi-Fi network of this name. */
    static void onWifi(String ssid) {
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("\"" + ssid + "\"");
        Shadows.shadowOf(wm).setConnectionInfo(info);
    }

    /** The screen the given one opens once its background work (pairing, HTTP) is done. */
    static Activity waitNext(Activity a) {
        for (int i = 0; i < 20 && Shadows.shadowOf(a).peekNextStartedActivity() == null; i++) Screens.settle();
        return Screens.next(a);
    }

    static void drag(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** Positions of the rows showing the current-device mark. */
    static String marked(RecyclerView list) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup content = (ViewGroup) ((SwipeLayout) list.getChildAt(i)).getContentView();
            if (content.getChildAt(2).getVisibility() == View.VISIBLE) out.add(i);
        }
        return out.toString();
    }

    /** Swipes the row at this position open, presses its delete button and confirms. */
    static void unbind(MyDeviceActivity my, int position) {
        RecyclerView list = find(my.getWindow().getDecorView(), RecyclerView.class);
        swipeLeft(list, position);
        Screens.withText(list.getChildAt(position), my.getString(R.string.widgets_delete)).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Screens.withText(confirm.getWindow().getDecorView(), my.getString(R.string.sure)).performClick();
        Screens.settle();
    }

    /** A finger dragging the row at this position to the left, as far as its delete button. */
    static void swipeLeft(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x - 300, y, 0));
        Screens.settle();
    }

    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }
}
