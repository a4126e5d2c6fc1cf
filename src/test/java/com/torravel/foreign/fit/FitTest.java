package com.torravel.foreign.fit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.fitness.internal.FitnessDeviceStore;
import com.torravel.foreign.AppTest;
import com.torravel.foreign.Screens;
import com.torravel.foreign.domain.prefs.AppConfig;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.other.fitbit.FitBitManager;
import com.torravel.foreign.other.googlefit.GoogleFitManager;
import com.yolanda.foreign.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.FitbitRoutes;

/** Base of the Fitbit / Google Fit tests: the Fit history starts empty and no Fit client outlives a test. */
public abstract class FitTest extends AppTest {
    protected SharedPreferences prefs;

    @Before
    public void emptyFitHistory() throws Exception {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_config", Context.MODE_PRIVATE);
        freshFit();
    }

    @After
    public void dropFitClient() throws Exception {
        dropClient();
    }

    /** Empties the Fit history and points FitBitManager at this test's AppConfig (see below). */
    public static void freshFit() throws Exception {
        FitnessDeviceStore.clear();
        // FitBitManager, a process-wide object, keeps the AppConfig of the first Application it met (a final
        // field); each test has a new Application, so it is pointed at this test's one.
        Field spHelper = FitBitManager.class.getDeclaredField("spHelper");
        Class<?> u = Class.forName("sun.misc.Unsafe");
        Field the = u.getDeclaredField("theUnsafe");
        the.setAccessible(true);
        Object unsafe = the.get(null);
        Object base = u.getMethod("staticFieldBase", Field.class).invoke(unsafe, spHelper);
        long offset = (Long) u.getMethod("staticFieldOffset", Field.class).invoke(unsafe, spHelper);
        u.getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, AppConfig.getExistingInstance());
    }

    /** No Google Fit client outlives its test. */
    public static void dropClient() throws Exception {
        Field client = GoogleFitManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, null);
    }

    /** Settles until done holds (the first test of a run is slow to load its classes), at most ~15 s. */
    public static void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 15 && !done.getAsBoolean(); i++) Screens.settle();
    }

    /** A signed-in start, then Me -> settings -> the given row: the screen it opens. */
    protected static Activity settingsRow(String row) {
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        Screens.click(main, main.getString(R.string.TabBar_profile));
        main.findViewById(R.id.setLly).performClick();
        return Screens.click(Screens.next(main), row);
    }

    /** The authorize page's redirect reaching the (singleTask) Fitbit screen. */
    protected static void redirect(Activity fitbit, String uri) {
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(fitbit, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        Screens.settle();
    }

    /** Links the Fitbit account as the screen does once the user allowed the app. */
    public static void linkFitbit() {
        Uri back = Uri.parse(FitbitRoutes.state.consent(FitBitManager.INSTANCE.buildAuthorizeUri().toString()));
        FitBitManager.INSTANCE.exchangeCode(back.getQueryParameter("code"), null);
        settleUntil(() -> !FitbitRoutes.state.profile.get("dateOfBirth").getAsString().isEmpty());
    }

    protected static MeasureRecord record(float weight, float fat) {
        MeasureRecord record = new MeasureRecord();
        record.setWeight(weight);
        record.setBodyFat(fat);
        return record;
    }

    /** Clicks the view showing text in the dialog on top, then returns the screen it opened from owner. */
    protected static Activity clickInDialog(Activity owner, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = Screens.withText(dialog.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows '" + text + "' on " + dialog);
        v.performClick();
        Screens.settle();
        return Screens.next(owner);
    }

    /**
     * A device with Google Play services and the Play Store, as the served play-services-base 16.0.1 checks for
     * them: both packages at the required version, signed with the certificate that library accepts.
     */
    public static void installPlayServices() throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            p.signatures = new Signature[]{google};
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.enabled = true;
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
    }
}
