/*
 * Covers the edge rules of the Fitbit and Google Fit uploads. A failure during an upload turns the
 * stored switch off and shows ConnectDialog over the main screen; the dialog's button reopens the
 * matching settings screen. A failure while linking turns the switch back off and shows the
 * fitbit_fail toast. The later tests link Fitbit through linkFitbit, then check token refresh, the
 * body-fat range, the units taken from the language area, and a Google Fit connect on demand that
 * inserts once.
 */
package com.torravel.foreign.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.internal.FitnessDeviceStore;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.other.fitbit.FitBitManager;
import com.torravel.foreign.other.googlefit.GoogleFitManager;
import com.torravel.foreign.other.widget.dialog.ConnectDialog;
import com.torravel.foreign.system.view.activity.FitBitActivity;
import com.torravel.foreign.system.view.activity.GoogleFitActivity;
import com.yolanda.foreign.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FitbitRoutes;

/** The rules behind the Fit jobs: failures and what they show, the token's life, what is sent. */
public class FitRulesTest extends FitTest {

    // ---- failures: the switch goes off and MainActivity's ConnectDialog offers to connect again

    @Test
    public void aRevokedFitbitTokenShowsTheConnectDialogWhichReopensFitbit() {
        signedIn();
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        linkFitbit();
        // The switch is set on directly, so the upload treats Fitbit as enabled, while clearing
        // the stub's tokens leaves the stored token invalid.
        prefs.edit().putBoolean("fit_bit_switch", true).commit();
        FitbitRoutes.state.accessTokens.clear(); // the user removed the app on fitbit.com

        // The main activity is passed so the dialog can appear over it.
        FitBitManager.INSTANCE.uploadWithValidity("weight", 61.5f, "fat", 22.3f, main);
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConnectDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The token is kept as an empty string rather than removed, since the null default would
        // show removal; no weight reaches the stub.
        assertFalse(prefs.getBoolean("fit_bit_switch", true));
        assertEquals("", prefs.getString("fit_bit_access_token", null));
        assertTrue(FitbitRoutes.state.weightLogs.isEmpty());
        // Pressing the dialog's connect button must open FitBitActivity.
        assertEquals(FitBitActivity.class, clickInDialog(main, main.getString(R.string.connect_to_fitbit)).getClass());
    }

    @Test
    public void googleFitWithoutPlayServicesShowsTheConnectDialogWhichReopensGoogleFit() {
        // installPlayServices is not called here, so Play services are absent; the switch is set
        // on by hand.
        signedIn();
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        prefs.edit().putBoolean("google_fit_switch", true).commit();

        GoogleFitManager.INSTANCE.insertWeight(61.5f, (FragmentActivity) main);
        settleUntil(() -> ShadowDialog.getLatestDialog() instanceof ConnectDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectDialog);
        assertFalse(prefs.getBoolean("google_fit_switch", true));
        // Nothing reaches the fitness store, not even an empty data set.
        assertTrue(FitnessDeviceStore.insertedDataSets().isEmpty());
        assertEquals(GoogleFitActivity.class, clickInDialog(main, main.getString(R.string.connect_to_google_fit)).getClass());
    }

    @Test
    public void withoutPlayServicesTheGoogleFitSwitchStaysOff() {
        signedIn();
        GoogleFitActivity fit = (GoogleFitActivity) settingsRow(RuntimeEnvironment.getApplication().getString(R.string.google_fit));
        // Without Play services the tap leaves the switch unchecked and creates no client.
        fit.getSwitchBtn().performClick();
        Screens.settle();
        assertFalse(fit.getSwitchBtn().isChecked());
        assertNull(GoogleFitManager.INSTANCE.getClient());
    }

    @Test
    public void aDeniedAuthorizationLeavesFitbitOff() {
        signedIn();
        FitBitActivity fitbit = (FitBitActivity) settingsRow(RuntimeEnvironment.getApplication().getString(R.string.fit_bit));
        fitbit.getSwitchBtn().performClick();
        // access_denied brings no code, so the token endpoint is never called, as the stub's call
        // log confirms.
        redirect(fitbit, FitbitRoutes.REDIRECT_URI + "?error=access_denied");
        assertFalse(fitbit.getSwitchBtn().isChecked());
        assertFalse(prefs.getBoolean("fit_bit_switch", false));
        assertEquals(fitbit.getString(R.string.fitbit_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("POST fitbit/oauth2/token"));
    }

    @Test
    public void aCodeFitbitRefusesTurnsTheSwitchBackOff() {
        signedIn();
        FitBitActivity fitbit = (FitBitActivity) settingsRow(RuntimeEnvironment.getApplication().getString(R.string.fit_bit));
        fitbit.getSwitchBtn().performClick();
        // A code the stub never issued does reach the token endpoint; its refusal turns the switch
        // back off with the same toast.
        redirect(fitbit, FitbitRoutes.REDIRECT_URI + "?code=not-issued");
        assertTrue(server.calls.contains("POST fitbit/oauth2/token"));
        assertFalse(fitbit.getSwitchBtn().isChecked());
        assertFalse(prefs.getBoolean("fit_bit_switch", true));
        assertEquals(fitbit.getString(R.string.fitbit_fail), ShadowToast.getTextOfLatestToast());
    }

    // ---- the token's life and what each upload sends

    @Test
    public void aTokenNearItsExpiryIsRefreshedBeforeTheUpload() {
        signedIn();
        linkFitbit();
        String old = prefs.getString("fit_bit_access_token", "");
        // A refresh time 30 minutes ahead counts as near expiry. The upload must first obtain a
        // new token, after which the stub no longer holds the old one.
        prefs.edit().putLong("fit_bit_refresh_token_time", System.currentTimeMillis() + 30 * 60_000L).commit();

        // Passed the application context rather than an activity.
        FitBitManager.INSTANCE.uploadWithValidity("weight", 70f, "fat", 20f, RuntimeEnvironment.getApplication());
        settleUntil(() -> FitbitRoutes.state.fatLogs.size() == 1);
        String now = prefs.getString("fit_bit_access_token", "");
        assertNotEquals(old, now);
        assertTrue(FitbitRoutes.state.accessTokens.containsKey(now));
        assertFalse(FitbitRoutes.state.accessTokens.containsKey(old));
        // The new refresh time lies more than 7 hours ahead, well past the 30 minutes set before.
        assertTrue(prefs.getLong("fit_bit_refresh_token_time", 0) > System.currentTimeMillis() + 7 * 3600_000L);
        assertEquals(1, FitbitRoutes.state.weightLogs.size());
    }

    @Test
    public void bodyFatIsLoggedOnlyFromFiveToSeventyFivePercent() {
        signedIn();
        linkFitbit();
        // 4.9 and 75.1 fall just outside the accepted range, while 5 and 75 are its inclusive
        // ends. Each call logs weight, so 4 weight logs and 2 fat logs are expected.
        for (float fat : new float[]{4.9f, 5f, 75f, 75.1f}) {
            FitBitManager.INSTANCE.uploadWithValidity("weight", 80f, "fat", fat, RuntimeEnvironment.getApplication());
        }
        // The wait accepts two or more fat logs, so a surplus log still ends it and fails the
        // exact count below.
        settleUntil(() -> FitbitRoutes.state.weightLogs.size() == 4 && FitbitRoutes.state.fatLogs.size() >= 2);
        assertEquals(4, FitbitRoutes.state.weightLogs.size());
        assertEquals(2, FitbitRoutes.state.fatLogs.size());
        for (int i = 0; i < 2; i++) {
            float fat = FitbitRoutes.state.fatLogs.get(i).get("fat").getAsFloat();
            assertTrue(fat == 5f || fat == 75f);
        }
    }

    @Test
    public void theUnitSystemFollowsTheChosenArea() {
        signedIn();
        linkFitbit();
        // Area GB must give weight logs in UK units. Fat 0 is outside 5 to 75, so only the weight
        // log is awaited.
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", 0).edit()
                .putString("sp_key_language_area", "GB").commit();
        FitBitManager.INSTANCE.uploadWithValidity("weight", 80f, "fat", 0f, RuntimeEnvironment.getApplication());
        settleUntil(() -> FitbitRoutes.state.weightLogs.size() == 1);
        assertEquals("UK", FitbitRoutes.state.weightLogs.get(0).get("units").getAsString());
    }

    @Test
    public void aMeasurementWhileGoogleFitIsDisconnectedConnectsAndInsertsItOnce() throws Exception {
        // The Google Fit switch is never turned on here, yet insertWeight from the main screen
        // must connect and insert.
        installPlayServices();
        signedIn();
        Activity main = Screens.next(Screens.start(LauncherActivity.class));

        GoogleFitManager.INSTANCE.insertWeight(61.5f, (FragmentActivity) main);
        settleUntil(() -> !FitnessDeviceStore.insertedDataSets().isEmpty());
        // One more settle after the first insert lets any second insert land, so the count of 1
        // shows it happened once.
        Screens.settle();
        assertTrue(GoogleFitManager.INSTANCE.getClient().isConnected());
        assertEquals(1, FitnessDeviceStore.insertedPoints(DataType.TYPE_WEIGHT).size());
    }
}
