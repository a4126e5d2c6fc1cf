/*
 * Checks three Fit flows against the stub Fitbit routes and the recorded Google Fit inserts.
 * Turning Fitbit on opens an authorize page, and the consent redirect links the account. An upload
 * then logs weight and fat, and turning Fitbit off revokes the token. Turning Google Fit on
 * connects a client that records one weight point, and turning it off drops the client. A fresh
 * login lands on the sync guide, which opens both settings screens. settingsRow, redirect,
 * settleUntil, record, installPlayServices and prefs are inherited.
 */
package com.torravel.foreign.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;
import android.widget.EditText;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.internal.FitnessDeviceStore;
import com.google.gson.JsonObject;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.api.ApiConfig;
import com.torravel.foreign.domain.time.DateUtils;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.SyncMeasureGuideActivity;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.other.fitbit.FitBitManager;
import com.torravel.foreign.other.googlefit.GoogleFitManager;
import com.torravel.foreign.system.view.activity.FitBitActivity;
import com.torravel.foreign.system.view.activity.GoogleFitActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import stubserver.FitbitRoutes;

/** The Fitbit and Google Fit jobs, from a signed-in start (and, for the guide, from a login). */
public class FitJobsTest extends FitTest {

    @Test
    public void fitbitSwitchLinksTheAccountLogsEachMeasurementAndRevokesWhenOff() {
        signedIn();
        FitBitActivity fitbit = (FitBitActivity) settingsRow(RuntimeEnvironment.getApplication().getString(R.string.fit_bit));

        // Turning the switch on does not link the account yet. It starts a Custom Tab (ACTION_VIEW
        // carrying EXTRA_SESSION) on the authorize page, compared with the query removed, plus the
        // client_id parameter.
        fitbit.getSwitchBtn().performClick();
        Intent tab = Shadows.shadowOf(fitbit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        Uri page = tab.getData();
        assertEquals(ApiConfig.fitbitBaseUrl + "oauth2/authorize", page.buildUpon().clearQuery().build().toString());
        assertEquals(FitbitRoutes.CLIENT_ID, page.getQueryParameter("client_id"));

        // The consent URL built from the tab's address is handed back to the activity, as the
        // browser would after approval.
        redirect(fitbit, FitbitRoutes.state.consent(tab.getDataString()));
        // Waits until the profile's dateOfBirth is filled, so the token exchange and the profile
        // update have reached the stub before the checks.
        settleUntil(() -> !FitbitRoutes.state.profile.get("dateOfBirth").getAsString().isEmpty());
        assertTrue(fitbit.getSwitchBtn().isChecked());
        assertTrue(prefs.getBoolean("fit_bit_switch", false));
        // The stored token must be one the stub issued and still holds.
        assertTrue(FitbitRoutes.state.accessTokens.containsKey(prefs.getString("fit_bit_access_token", "")));
        assertEquals(FitbitRoutes.USER_ID, prefs.getString("FIT_BIT_USERID", ""));
        assertEquals("MALE", FitbitRoutes.state.profile.get("gender").getAsString());
        assertEquals("1990-01-01", FitbitRoutes.state.profile.get("dateOfBirth").getAsString());

        // Weight and fat go out as separate logs, so the wait is for their total to reach 2; the
        // weight log carries today's date.
        MeasureRecord record = record(61.5f, 22.3f);
        FitBitManager.INSTANCE.uploadWithValidity("weight", record.getWeight(), "fat", record.getBodyFat(), fitbit);
        settleUntil(() -> FitbitRoutes.state.fatLogs.size() + FitbitRoutes.state.weightLogs.size() == 2);
        JsonObject weight = FitbitRoutes.state.weightLogs.get(0);
        assertEquals(61.5, weight.get("weight").getAsDouble(), 0.001);
        assertEquals(DateUtils.getTodayString(), weight.get("date").getAsString());
        assertEquals(22.3, FitbitRoutes.state.fatLogs.get(0).get("fat").getAsDouble(), 0.001);

        // Turning the switch off clears the app's flag and revokes at Fitbit: one revoke is
        // recorded and no live tokens remain.
        fitbit.getSwitchBtn().performClick();
        Screens.settle();
        assertFalse(fitbit.getSwitchBtn().isChecked());
        assertFalse(prefs.getBoolean("fit_bit_switch", true));
        assertEquals(1, FitbitRoutes.state.revoked.size());
        assertTrue(FitbitRoutes.state.accessTokens.isEmpty());
    }

    @Test
    public void googleFitSwitchConnectsInsertsEachMeasurementAndDisconnectsWhenOff() throws Exception {
        // Play services must be installed first; without them the switch stays off
        // (FitRulesTest.withoutPlayServicesTheGoogleFitSwitchStaysOff).
        installPlayServices();
        signedIn();
        GoogleFitActivity fit = (GoogleFitActivity) settingsRow(RuntimeEnvironment.getApplication().getString(R.string.google_fit));

        fit.getSwitchBtn().performClick();
        // The connection completes in the background, so the wait is on the saved switch flag.
        settleUntil(() -> prefs.getBoolean("google_fit_switch", false));
        assertTrue(fit.getSwitchBtn().isChecked());
        assertTrue(prefs.getBoolean("google_fit_switch", false));
        assertTrue(GoogleFitManager.INSTANCE.getClient().isConnected());

        MeasureRecord record = record(61.5f, 22.3f);
        GoogleFitManager.INSTANCE.insertWeight(record.getWeight(), fit);
        Screens.settle();
        // Exactly one weight point of 61.5 must arrive, and its data source must name this app's
        // package.
        List<DataPoint> points = FitnessDeviceStore.insertedPoints(DataType.TYPE_WEIGHT);
        assertEquals(1, points.size());
        assertEquals(61.5f, points.get(0).getValue(Field.FIELD_WEIGHT).asFloat(), 0.001f);
        assertEquals(fit.getPackageName(), points.get(0).getDataSource().getAppPackageName());

        // Turning the switch off leaves no client at all, not merely a disconnected one.
        fit.getSwitchBtn().performClick();
        Screens.settle();
        assertFalse(fit.getSwitchBtn().isChecked());
        assertFalse(prefs.getBoolean("google_fit_switch", true));
        assertNull(GoogleFitManager.INSTANCE.getClient());
    }

    @Test
    public void afterLoginTheSyncGuideOpensFitbitAndGoogleFit() {
        // The account exists only at the stub, so this login must go through the server.
        server.createAccount("ann@example.com", "secret1", "Ann");
        // With key_version_code already at ApiConfig.appVersion, the launcher's next screen is
        // expected to be the welcome screen with the login button.
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", 0).edit()
                .putString("key_version_code", ApiConfig.appVersion).commit();
        Activity welcome = Screens.next(Screens.start(LauncherActivity.class));
        Activity login = Screens.click(welcome, welcome.getString(R.string.LoginAndRegister_login));
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret1");
        login.findViewById(R.id.loginBtn).performClick();
        Screens.settle();

        // After a login the sync guide comes next, not the main screen. Both of its rows are
        // clicked from the same guide.
        Activity guide = Screens.next(login);
        assertEquals(SyncMeasureGuideActivity.class, guide.getClass());
        assertEquals(FitBitActivity.class, Screens.click(guide, guide.getString(R.string.fit_bit)).getClass());
        assertEquals(GoogleFitActivity.class, Screens.click(guide, guide.getString(R.string.google_fit)).getClass());
    }
}
