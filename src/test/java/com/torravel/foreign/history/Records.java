package com.torravel.foreign.history;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.service.service.SynMeasuredDataService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.BackendServer;

/** Records kept at stubs/server for an account, the app's sync run as the system would, and a few presses. */
final class Records {
    private Records() {}

    /** Local time in milliseconds. */
    static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0, 0);
        return c.getTimeInMillis();
    }

    /** One measurement of the person at the server, as a scale's upload leaves it there. */
    static JsonObject add(BackendServer server, BackendServer.Person p, long millis, float weight, float fat) {
        JsonObject o = new JsonObject();
        o.addProperty("id", server.newId());
        o.addProperty("b_user_id", p.id);
        o.addProperty("scale_name", "QN-Scale");
        o.addProperty("internal_model", "0001");
        o.addProperty("weight", weight);
        o.addProperty("bodyfat", fat);
        o.addProperty("subfat", 18.0);
        o.addProperty("visfat", 8);
        o.addProperty("water", 55.0);
        o.addProperty("bmr", 1500);
        o.addProperty("bodyage", 30);
        o.addProperty("muscle", 40.0);
        o.addProperty("bmi", 22.5);
        o.addProperty("bone", 3.0);
        o.addProperty("protein", 18.0);
        o.addProperty("sinew", 45.0);
        o.addProperty("fat_free_weight", 50.0);
        o.addProperty("resistance", 500);
        o.addProperty("gender", 1);
        o.addProperty("height", 170);
        o.addProperty("birthday", "1990-01-01");
        o.addProperty("time_stamp", millis / 1000);
        o.addProperty("time_zone", "+00:00");
        p.measurements.add(o);
        return o;
    }

    static long id(JsonObject record) {
        return record.get("id").getAsLong();
    }

    /** Measurements in kilograms (the first-run unit choice). */
    static void kilograms() {
        RuntimeEnvironment.getApplication().getSharedPreferences("king_new_foreign_persistent", Context.MODE_PRIVATE)
                .edit().putInt("unit_weight", 1).commit();
    }

    /** The launcher's signed-in start: MainActivity with the records pulled. */
    static Activity main() {
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        sync();
        return main;
    }

    /** Runs the sync service for the starts the app asked for (one service instance, as on a phone). */
    static void sync() {
        List<String> done = listen(SynMeasuredDataService.Companion.getUpdateAllAction(), SynMeasuredDataService.getUpdateErrorAction());
        ServiceController<SynMeasuredDataService> service = null;
        for (Intent s; (s = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (!SynMeasuredDataService.class.getName().equals(s.getComponent().getClassName())) continue;
            if (service == null) service = Robolectric.buildService(SynMeasuredDataService.class, s).create();
            service.withIntent(s).startCommand(0, 1);
        }
        if (service != null) until(() -> !done.isEmpty());
        Screens.settle();
    }

    /** Lets the app's work run until the condition holds (HTTP to stubs/server can take a while). */
    static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) Screens.settle();
        if (!condition.getAsBoolean()) throw new AssertionError("the app's work did not finish");
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity a, Class<T> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return (T) f;
        throw new AssertionError("no " + c.getSimpleName());
    }

    /** Draws the screen once, as a frame on the phone does (charts lay out their content when drawn). */
    static void draw(Activity a) {
        View v = a.getWindow().getDecorView();
        v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** A finger put down at (x, y), moved to (x2, y) and lifted. */
    static void touch(View v, float x, float y, float x2) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (x2 != x) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y, 0));
        Screens.settle();
    }

    /** Presses the view under root that shows text. */
    static void press(View root, String text) {
        View v = Screens.withText(root, text);
        if (v == null) throw new AssertionError("no view shows '" + text + "'");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
    }

    /** The next screen or chooser the app started, not launched. */
    static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Local broadcasts of the given actions, as they arrive. */
    static List<String> listen(String... actions) {
        List<String> got = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : actions) f.addAction(a);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { got.add(i.getAction()); }
        }, f);
        return got;
    }
}
