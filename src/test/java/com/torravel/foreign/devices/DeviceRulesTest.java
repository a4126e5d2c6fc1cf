package com.torravel.foreign.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.measure.repository.MeasureRepository;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.measure.view.view.MyDeviceActivity;
import com.torravel.foreign.wifidevice.presenter.WiFiDevicePresenter;
import com.torravel.foreign.wifidevice.view2.WiFiDeviceView;
import com.torravel.foreign.wifidevice.widget.LVCircularRing;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.BackendServer;
import stubserver.DeviceRoutes;

/** The rules the scale jobs rest on: which model a scale is, which scale is current, what a Wi-Fi scale's MAC yields. */
public class DeviceRulesTest extends AppTest {
    private SharedPreferences persistent;
    private BackendServer.Person ann;

    @Before
    public void signedInStart() {
        persistent = RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE);
        ann = signedIn();
        Screens.next(Screens.start(LauncherActivity.class));
    }

    private void login(String... macs) {
        List<String> scales = new ArrayList<>();
        for (String mac : macs) scales.addAll(java.util.Arrays.asList(mac, "QN-Scale", "0001"));
        ScalesTest.boundScales(ann, scales.toArray(new String[0]));
    }

    @Test
    public void scaleModelsMatchByNameAndInternalModel() {
        BindDeviceActivity bind = Screens.start(BindDeviceActivity.class);
        DeviceInfo pro = bind.getPresenter().findDeviceModel("QN-Scale1", "0002");
        assertEquals("Energy Scale Pro", pro.brandName);
        assertEquals("Energy Scale", bind.getPresenter().findDeviceModel("QN-Scale", "0001").brandName);
        // a listed name with another model (or an unlisted scale) is taken as a scale of the usual indicators
        DeviceInfo other = bind.getPresenter().findDeviceModel("QN-Scale", "0002");
        assertNull(other.brandName);
        assertEquals("QN-Scale", other.scaleName);
        assertEquals("0002", other.internalModel);
        assertEquals(1, other.bodyfat);
        assertEquals(1, other.muscle);
        // a bound scale gets its model from the same list; an unlisted one has none
        login("C0:00:00:00:00:01");
        assertEquals("Energy Scale", new MeasureRepository().getMeasuredByMac("C0:00:00:00:00:01").scale.brandName);
        assertNull(new MeasureRepository().findScale("Other", "0009"));
    }

    @Test
    public void currentScaleChoice() {
        // a login stores the account's scales; with none chosen yet, the last listed becomes current
        login("C0:00:00:00:00:01", "C0:00:00:00:00:02", "C0:00:00:00:00:03");
        assertEquals("C0:00:00:00:00:03", persistent.getString("current_device", null));
        // a later login keeps the one chosen
        persistent.edit().putString("current_device", "C0:00:00:00:00:02").commit();
        login();
        assertEquals("C0:00:00:00:00:02", persistent.getString("current_device", null));
        // a current scale no longer bound gives way to a bound one
        persistent.edit().putString("current_device", "C0:00:00:00:00:09").commit();
        MeasuredData current = new MeasureRepository().getLastMeasured();
        assertEquals(current.mac, persistent.getString("current_device", null));
        assertTrue(current.mac.startsWith("C0:00:00:00:00:0"));

        // unbinding in My devices: the current scale gives way to the one listed before it; another leaves it current
        persistent.edit().putString("current_device", "C0:00:00:00:00:03").commit();
        MyDeviceActivity my = Screens.start(MyDeviceActivity.class);
        ScalesTest.unbind(my, 2);
        assertEquals("C0:00:00:00:00:02", persistent.getString("current_device", null));
        ScalesTest.unbind(my, 0);
        assertEquals("C0:00:00:00:00:02", persistent.getString("current_device", null));
        assertEquals(1, ann.devices.size());
        assertEquals(1, DbManager.daoSession.getTorraVelDeviceDao().count());
        // the last one unbound leaves no current scale
        ScalesTest.unbind(my, 0);
        assertNull(persistent.getString("current_device", null));
        assertEquals(0, ann.devices.size());
    }

    @Test
    public void wifiScaleMacLookup() {
        Recorder view = new Recorder();
        WiFiDevicePresenter presenter = new WiFiDevicePresenter();
        presenter.setView(view);
        // a MAC the maker never registered: the server says so, the screen shows the failure
        presenter.fetchDevice("C0:FF:EE:00:00:09");
        Screens.settle();
        assertEquals("[showError]", view.calls.toString());
        assertTrue(server.calls.contains("GET devices/get_model.json"));

        // a registered one, for a user whose height is known: bound at once and made current
        server.wifiScales.put("C0:FF:EE:00:00:03", DeviceRoutes.wifiModel("QN-Scale1", "0002", 1));
        view.calls.clear();
        presenter.fetchDevice("C0:FF:EE:00:00:03");
        Screens.settle();
        assertEquals("[onBindSuccess]", view.calls.toString());
        assertEquals("C0:FF:EE:00:00:03", persistent.getString("current_device", null));
        JsonObject bound = ann.devices.get(0);
        assertEquals("QN-Scale1", bound.get("scale_name").getAsString());
        assertEquals("0002", bound.get("internal_model").getAsString());
        assertEquals(1, bound.get("device_type").getAsInt());
        assertEquals("QN-Scale1", new MeasureRepository().getMeasuredByMac("C0:FF:EE:00:00:03").scaleName);
    }

    @Test
    public void wifiRingReportsOneFinishPerRun() {
        LVCircularRing ring = new LVCircularRing(RuntimeEnvironment.getApplication());
        int[] finished = {0};
        ring.setListener(() -> finished[0]++);
        ring.startAnimationWithDuration(600);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        ring.startAnimationWithDuration(600);   // the run that has ended is not ended again
        assertEquals(1, finished[0]);
    }

    /** The pairing screen as the presenter sees it: what it was told. */
    static class Recorder implements WiFiDeviceView {
        final List<String> calls = new ArrayList<>();
        public void showDevice(MeasuredData d) { calls.add("showDevice " + d.mac); }
        public void showError() { calls.add("showError"); }
        public void onBindSuccess() { calls.add("onBindSuccess"); }
        public Context getHostContext() { return RuntimeEnvironment.getApplication(); }
        public void startActivity2(Intent intent) {}
        public void startActivityForResult2(Intent intent) {}
        public void finish() {}
    }
}
