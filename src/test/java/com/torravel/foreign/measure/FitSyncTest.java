/*
 * Checks that one finished weighing on FakeScale is sent to both Fitbit and Google Fit when both
 * are linked and their switches are on. The test prepares Fit state, Play services, a session and
 * a Fitbit link, turns on both switches in the config preferences, opens the measure tab and
 * weighs 70.5 kg, then waits until the Fitbit fat log and a Google Fit data set both exist before
 * reading them.
 */
package com.torravel.foreign.measure;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.internal.FitnessDeviceStore;
import com.torravel.foreign.fit.FitTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubscale.FakeScale;
import stubserver.FitbitRoutes;

/** Each new measurement: a weighing on the scale, with Fitbit and Google Fit linked. */
public class FitSyncTest extends MeasureTest {

    /**
     * Drops the Fit client after every test so the next one starts without it.
     */
    @After
    public void dropFitClient() throws Exception {
        FitTest.dropClient();
    }

    @Test
    public void aWeighingIsLoggedToFitbitAndInsertedIntoGoogleFit() throws Exception {
        FitTest.freshFit();
        FitTest.installPlayServices();
        signedIn();
        FitTest.linkFitbit();
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE).edit()
                .putBoolean("fit_bit_switch", true).putBoolean("google_fit_switch", true).commit();
        measureTab();
        FakeScale scale = new FakeScale().powerOn();
        phone.settle();
        scale.stepOn(70.5);
        scale.finish(70.5, 500, 480);
        phone.settle();
        // One settle is not relied on; this waits until both uploads are recorded.
        FitTest.settleUntil(() -> FitbitRoutes.state.fatLogs.size() == 1 && !FitnessDeviceStore.insertedDataSets().isEmpty());

        assertEquals(70.5, FitbitRoutes.state.weightLogs.get(0).get("weight").getAsDouble(), 0.01);
        // 21.7 is the fat the app derives from the weighing; the finish call passes no fat value.
        assertEquals(21.7, FitbitRoutes.state.fatLogs.get(0).get("fat").getAsDouble(), 0.01);
        List<DataPoint> points = FitnessDeviceStore.insertedPoints(DataType.TYPE_WEIGHT);
        // Exactly one weight point reaches Google Fit for the one weighing.
        assertEquals(1, points.size());
        assertEquals(70.5f, points.get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.01f);
    }
}
