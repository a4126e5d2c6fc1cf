package com.torravel.foreign;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Test helpers that walk the app as a user would: wait for its work, press its views, open the next screen. */
public final class Screens {
    private Screens() {}

    /** Lets background work (HTTP to stubs/server, Rx delays) finish and runs what it posts to the main thread. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            try { Thread.sleep(60); } catch (InterruptedException e) { throw new RuntimeException(e); }
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    public static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first view under root whose text is the given one. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Clicks the view showing text, then returns the screen that opened, if any. */
    public static Activity click(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows '" + text + "' on " + a.getClass().getSimpleName());
        v.performClick();
        settle();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** On a screen that waits for the user, presses its "Next" button. */
    public static Activity pressNext(Activity a) {
        View v = withText(a.getWindow().getDecorView(), a.getString(com.yolanda.foreign.R.string.LoginAndRegister_next));
        return v == null ? null : click(a, ((TextView) v).getText().toString());
    }
}
