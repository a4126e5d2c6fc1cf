/*
 * Walks the app from its launcher through at most six screens. For each screen it settles, records
 * the class name and saves a PNG of its window. The next screen comes from an intent the current
 * activity started, then from one started on the application. Only when neither started one does
 * it press Next. The names are printed in visiting order at the end.
 */
package com.torravel.foreign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torravel.foreign.main.view.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/**
 * The app's start: runs the manifest's launcher under the manifest's Application against stubs/server, follows
 * the screens it opens on a fresh install, and saves each as a PNG in target/screens/.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {
    @Test
    public void start() throws Exception {
        // Started before any activity is built, so the screens created below run against the stub
        // backend from their first step.
        BackendServer.start();
        List<String> chain = new ArrayList<>();
        // Robolectric's setup() takes the activity through create, start, resume and visible, so
        // its decor view is attached before the first save.
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The cap of six ends the walk even if screens keep opening one another; a null activity
        // from launch or pressNext ends it earlier.
        for (int step = 0; activity != null && step < 6; step++) {
            Screens.settle();
            chain.add(activity.getClass().getSimpleName());
            save(activity, step);
            // getNextStartedActivity removes the intent it returns, so each started intent is
            // followed once.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            // An activity started through the application context is queued on the application's
            // shadow, not the activity's, hence this second look.
            if (next == null) next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            activity = next == null ? Screens.pressNext(activity) : Screens.launch(next);
        }
        System.out.println("Screens: " + String.join(" -> ", chain));
    }

    static void save(Activity a, int step) throws Exception {
        View v = a.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a decor view that was never laid out is
        // saved as a 1x1 image instead of failing.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        // The path is relative to the working directory; mkdirs' result is ignored because it is
        // also false when the folder already exists.
        dir.mkdirs();
        // The step number leads the name, e.g. step 0 of LauncherActivity gives
        // 0-LauncherActivity.png, so files sort in visiting order and a screen seen twice gets two
        // files.
        try (FileOutputStream o = new FileOutputStream(new File(dir, step + "-" + a.getClass().getSimpleName() + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
