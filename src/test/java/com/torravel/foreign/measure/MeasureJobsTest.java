/*
 * Runs measuring flows end to end: FakeScale supplies weighings over the app's connection,
 * BackendServer holds accounts and measurements, and assertions read the measure tab, dialogs,
 * local measured-data rows and the server's records. Most tests sign in through MeasureTest
 * helpers and open the measure tab, then power the scale on, settle the phone, and step on and
 * finish a weighing; a settle between steps lets queued work finish before anything is checked.
 * Two helpers seed data: one adds a family member under an account, the other inserts an
 * already-synced local row.
 */
package com.torravel.foreign.measure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.dao.DbManager;
import com.torravel.foreign.domain.measure.MeasureData;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.view.activity.UnKnownMeasureDataActivity;
import com.torravel.foreign.measure.view.fragment.MeasureFragment;
import com.torravel.foreign.service.chart.ReportItemData;
import com.torravel.foreign.system.view.activity.AboutActivity;
import com.torravel.foreign.user.cache.UserCache;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubscale.FakeScale;
import stubserver.BackendServer;
import stubserver.MeasureRoutes;

/** The measuring jobs, each from a signed-in start, with the stand-in scale and the server stand-in. */
public class MeasureJobsTest extends MeasureTest {

    /** A fresh install: first run (kg, cm), Welcome, then the login screen with an account the server has. */
    private MeasureFragment measureTabAfterFirstLogin(String email, String password) {
        // Fresh launcher route: unit screen, height screen, Welcome, then the login screen.
        Activity units = Screens.next(Screens.start(LauncherActivity.class));
        Screens.click(units, "kg");
        Activity heights = Screens.pressNext(units);
        Screens.click(heights, "cm");
        Activity welcome = Screens.pressNext(heights);
        Activity login = Screens.click(welcome, welcome.getString(R.string.LoginAndRegister_login));
        ((TextView) login.findViewById(R.id.loginEmailAddressEt)).setText(email);
        ((TextView) login.findViewById(R.id.loginPasswordEt)).setText(password);
        // Login goes to the server; the settle lets it finish before the guide page is taken.
        login.findViewById(R.id.loginBtn).performClick();
        phone.settle();
        Activity guide = Screens.next(login);
        guide.findViewById(R.id.guideBtn).performClick();
        // Sets the inherited main field that dialog and tab lookups use.
        main = Screens.next(guide);
        phone.settle();
        return tabOf(main);
    }

    @Test
    public void weighingShowsStoresUploadsAndCompares() {
        BackendServer.Person ann = server.createAccount("ann@example.com", "secret1", "Ann");
        // One server record three days old, 71.5 kg and 23.0% fat, is what the new weighing is
        // compared with.
        MeasureRoutes.record(server, ann, 71.5, 23.0, 520, daysAgo(3));
        MeasureFragment tab = measureTabAfterFirstLogin("ann@example.com", "secret1");
        FakeScale scale = new FakeScale().powerOn();
        phone.settle();
        assertTrue(scale.isConnected());
        // No scale was bound: the first one scanned is.
        assertEquals(scale.mac, ann.devices.get(0).get("mac").getAsString());
        // The app answered the info frame with its settings: kg, height 170, age, male.
        byte[] settings = scale.lastReceived(0x13);
        assertEquals(1, settings[3]);
        // Masked with 0xFF so the signed byte reads as 170.
        assertEquals(170, settings[5] & 0xFF);
        // and set the scale's clock
        assertNotNull(scale.lastReceived(0x20));

        scale.stepOn(70.5);
        phone.settle();
        // The live reading shows before the weighing finishes.
        assertEquals("70.50 kg", tab.curWeightTv.getText().toString());
        scale.finish(70.5, 500, 480);
        phone.settle();

        assertArrayEquals(scale.frame(0x1F, 0x10), scale.lastReceived(0x1F));
        // The newest local row holds the finished weighing: 70.5 kg, fat 21.7, resistance from the
        // first impedance passed, and a server id once uploaded.
        MeasureData row = rows(ann).get(0);
        assertEquals(70.5f, row.getWeight(), 0.01f);
        assertEquals(21.7f, row.getBodyFat(), 0.01f);
        assertEquals(500, row.getResistance());
        assertTrue(row.getServerId() > 0);
        // Two on the server: the seeded record plus this upload.
        assertEquals(2, ann.measurements.size());
        assertEquals(21.7, ann.measurements.get(1).get("bodyfat").getAsDouble(), 0.01);
        // The tab: the weight, the comparison with the record of three days ago, the indicators.
        assertEquals("70.50 kg", tab.curWeightTv.getText().toString());
        // Differences from the three-day-old record: 70.5 - 71.5 = -1.00 kg and 21.7 - 23.0 = -1.3
        // %.
        assertEquals("-1.00 kg", tab.getCompareTvs().get(0).getText().toString());
        assertEquals("-1.3 %", tab.getCompareTvs().get(1).getText().toString());
        List<String> items = new ArrayList<>();
        for (Object o : tab.getIndicatorAdapter().getData())
            if (o instanceof ReportItemData) items.add(((ReportItemData) o).getName() + " " + ((ReportItemData) o).getValue());
        // BMI 24.4 follows from height 170: 70.5 / 1.7² = 24.39, shown with one decimal.
        assertTrue(items.toString(), items.contains("BMI 24.4") && items.contains("Body water 56.6"));
        Activity about = Screens.launch(AboutActivity.createIntent(main));
        assertEquals("Example Scales Ltd.", ((TextView) about.findViewById(R.id.companyNameTv)).getText().toString());
    }

    @Test
    public void weighingIsTakenAfterTheAppComesBack() {
        BackendServer.Person ann = signedIn();
        // Main is built from the launcher's next intent so its lifecycle can be driven directly.
        Intent toMain = Shadows.shadowOf(Screens.start(LauncherActivity.class)).getNextStartedActivity();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        phone.settle();
        app.pause().stop().restart().start().resume();   // another app was in front
        phone.settle();
        FakeScale scale = new FakeScale().powerOn();
        phone.settle();
        scale.stepOn(70.5);
        scale.finish(70.5, 500, 480);
        phone.settle();
        // The weighing after the lifecycle round trip is still stored.
        assertEquals(70.5f, rows(ann).get(0).getWeight(), 0.01f);
    }

    @Test
    public void unusualWeighingsAskBeforeSaving() {
        BackendServer.Person ann = signedIn();
        // The 76.0 kg record is the reference the next weighings are checked against.
        MeasureRoutes.record(server, ann, 76.0, 24.0, 520, daysAgo(3));
        measureTab();
        FakeScale scale = new FakeScale().powerOn();
        phone.settle();

        // More than 3 kg off the record shown: the app asks; not her, so nothing is kept.
        scale.stepOn(70.5);
        scale.finish(70.5, 500, 480);
        phone.settle();
        // 70.5 is 5.5 kg below 76.0, past the 3 kg limit, so the weight_too_much dialog appears.
        assertTrue(dialogShows(RuntimeEnvironment.getApplication().getString(R.string.weight_too_much)));
        press(RuntimeEnvironment.getApplication().getString(R.string.is_not_me));
        // Only the synced seed record is stored locally.
        assertEquals(1, rows(ann).size());

        // Only the weight (no impedance): measure again or save; saved.
        scale.stepOff();
        scale.stepOn(75.0);
        // Zero impedances give a weight-only result; 75.0 is 1 kg off 76.0, so only the
        // weight-only dialog shows.
        scale.finish(75.0, 0, 0);
        phone.settle();
        assertTrue(dialogShows(RuntimeEnvironment.getApplication().getString(R.string.DetectionViewController_OnlyWeight)));
        press(RuntimeEnvironment.getApplication().getString(R.string.DetectionViewController_saveMessage));
        assertEquals(75.0f, rows(ann).get(0).getWeight(), 0.01f);
        // Saved with fat 0 and uploaded, making two server records.
        assertEquals(0f, rows(ann).get(0).getBodyFat(), 0.01f);
        assertEquals(2, ann.measurements.size());
    }

    @Test
    public void storedRecordsGoToTheirFamilyMembers() {
        BackendServer.Person ann = signedIn();
        BackendServer.Person bob = member(ann, "Bob");
        BackendServer.Person cal = member(ann, "Cal");
        measureTab();
        // Seeded rows are five days old, older than any stored record, so get(0) below is the
        // record just assigned.
        row(ann, 70.0, 500);
        row(bob, 90.0, 420);
        row(cal, 71.0, 520);
        // Records are added before power-on so they are on the scale when it connects.
        FakeScale scale = new FakeScale();
        scale.stored.add(new FakeScale.Stored(89.0, 425, 400, daysAgo(1)));  // only Bob weighs about that
        scale.stored.add(new FakeScale.Stored(70.8, 565, 540, daysAgo(1)));  // Ann or Cal by weight; Cal by impedance
        scale.stored.add(new FakeScale.Stored(70.6, 505, 480, daysAgo(2)));  // Ann or Cal, both by impedance: asked
        scale.stored.add(new FakeScale.Stored(55.0, 600, 580, daysAgo(2)));  // nobody
        scale.powerOn();
        phone.settle();

        assertEquals(89.0f, rows(bob).get(0).getWeight(), 0.01f);
        assertEquals(70.8f, rows(cal).get(0).getWeight(), 0.01f);
        // The record that fits both is offered in StorageDataDispatchDialog; Ann takes it.
        assertTrue(dialogShows(RuntimeEnvironment.getApplication().getString(R.string.chooseDatedistribution_selectData)));
        // Choosing the current user's name in the dialog gives the record to Ann.
        press(UserCache.instance.getCurrentUser().getDisplayName());
        assertEquals(70.6f, rows(ann).get(0).getWeight(), 0.01f);
        // Ann has her seeded row plus the chosen 70.6 record; the 55.0 record went to nobody.
        assertEquals(2, rows(ann).size());
        // Each person has one server record, the one assigned from the scale; the seeded rows were
        // only written locally.
        assertEquals(1, bob.measurements.size());
        assertEquals(1, cal.measurements.size());
        assertEquals(1, ann.measurements.size());
        // Bob's assigned record gets a non-zero fat from its impedances.
        assertTrue(rows(bob).get(0).getBodyFat() > 0);
    }

    @Test
    public void unknownDataIsDeletedOrAssigned() {
        BackendServer.Person ann = signedIn();
        // Three unassigned server records: two today and one 70 days back, which always falls in
        // an earlier calendar month.
        MeasureRoutes.unknown(server, 62.0, daysAgo(0));
        MeasureRoutes.unknown(server, 63.0, daysAgo(0));
        MeasureRoutes.unknown(server, 64.0, daysAgo(70));
        MeasureFragment tab = measureTab();
        // The warning layout shows while unknown data exists.
        assertEquals(View.VISIBLE, tab.warnLayout.getVisibility());

        UnKnownMeasureDataActivity screen = (UnKnownMeasureDataActivity) Screens.click(main,
                main.getString(R.string.unknown_measure_description));
        phone.settle();
        int months = 0;
        for (Object o : screen.dataAdapter.getData()) if (o instanceof Date) months++;
        // Adapter data mixes Date headers with records; two headers match the two months above.
        assertEquals(2, months);

        Screens.click(screen, "62.0kg");
        Screens.click(screen, screen.getString(R.string.MyDeviceViewController_delete));
        press(screen.getString(R.string.sure));
        assertTrue(server.calls.contains("PUT measurements/delete_invalid_data.json"));
        // Deleting the 62.0 kg record leaves two unknown records on the server.
        assertEquals(2, server.invalidData.size());

        Screens.click(screen, screen.getString(R.string.choose_all));
        Screens.click(screen, screen.getString(R.string.distribute));
        phone.settle();
        assertTrue(server.invalidData.isEmpty());
        // Assigning the other two moves them to Ann on the server and locally, empties the unknown
        // list and closes the screen.
        assertEquals(2, ann.measurements.size());
        assertEquals(2, rows(ann).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void syncPushesThenPullsEveryPage() {
        BackendServer.Person ann = signedIn();
        // Five server records, 75 down to 71 kg, 50 down to 10 days old.
        for (int i = 5; i >= 1; i--) MeasureRoutes.record(server, ann, 70 + i, 20 + i, 500, daysAgo(10 * i));
        // With measurementPage at 2, all five records must still arrive locally.
        server.measurementPage = 2;
        MeasureData local = row(ann, 69.0, 510);
        // Server id 0 marks the local row as not yet uploaded; the update writes that back through
        // the DAO.
        local.setServerId(0L);
        DbManager.daoSession.getMeasuredDataDao().update(local);

        measureTab();
        // The push adds the local row to the server (6 there), and the pull brings all five
        // records down (6 local rows).
        assertEquals(6, ann.measurements.size());
        assertEquals(6, rows(ann).size());
        // The five-day-old local row is the newest and now carries a server id.
        assertTrue(rows(ann).get(0).getServerId() > 0);

        // A network change starts it again: what the server got since is pulled.
        MeasureRoutes.record(server, ann, 68.0, 19.0, 500, daysAgo(0));
        // A connectivity broadcast starts another sync, which pulls today's record for seven rows.
        RuntimeEnvironment.getApplication().sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        phone.settle();
        assertEquals(7, rows(ann).size());
    }

    /**
     * A family member: a new id, the master's account id, registered in the server's people map.
     */
    private BackendServer.Person member(BackendServer.Person master, String name) {
        BackendServer.Person p = new BackendServer.Person();
        p.id = server.newId();
        p.accountId = master.accountId;
        p.nickName = name;
        server.people.put(p.id, p);
        return p;
    }

    /** A record the app already has (synced: it has a server id). */
    private MeasureData row(BackendServer.Person p, double weight, int resistance) {
        // A server id marks it as synced; it is dated five days ago, with both resistance fields
        // equal and a +00:00 time zone.
        MeasureData m = new MeasureData();
        m.setServerId(server.newId());
        m.setUserId(p.id);
        m.setScaleName("QN-Scale");
        m.setInternalModel("0001");
        m.setWeight((float) weight);
        m.setBodyFat(20f);
        m.setWater(55f);
        m.setResistance(resistance);
        m.setResistance500(resistance);
        m.setHeight(170);
        m.setGender(1);
        m.setBirthday("1990-01-01");
        m.setTimeStamp(daysAgo(5));
        m.setTimeZone("+00:00");
        DbManager.daoSession.getMeasuredDataDao().insert(m);
        return m;
    }
}
