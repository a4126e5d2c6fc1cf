package com.torravel.foreign.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.foreign.Screens;
import com.torravel.foreign.main.view.activity.LauncherActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.widget.swipe.SwipeLayout;
import com.yolanda.foreign.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Walks of the Me tab's screens: dialogs, swipes, links the app opens by intent filter. */
final class MeScreens {
    private MeScreens() {}

    /** A signed-in start, then the Me tab. */
    static MainActivity meTab() {
        Activity main = Screens.next(Screens.start(LauncherActivity.class));
        assertEquals(MainActivity.class, main.getClass());
        Screens.click(main, main.getString(R.string.TabBar_profile));
        return (MainActivity) main;
    }

    /** Clicks the view showing text in the dialog shown last. */
    static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = Screens.withText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in the dialog");
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
    }

    /** Clicks the view showing text (or its clickable parent) and lets the work it starts finish. */
    static void tap(Activity a, String text) {
        View v = Screens.withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows '" + text + "' on " + a.getClass().getSimpleName());
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Screens.settle();
    }

    /** Drags the list row showing text to the left, as a finger does, then taps its delete button. */
    static void swipeDelete(Activity a, String text) {
        View row = Screens.withText(a.getWindow().getDecorView(), text);
        while (!(row instanceof SwipeLayout)) row = (View) row.getParent();
        RecyclerView rv = (RecyclerView) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 400, y, 0));
        Screens.settle();
        row.findViewById(R.id.widgets_swipe_delete).performClick();
        Screens.settle();
    }

    /** The screen an activity opened through a link (an implicit intent), as the manifest routes it. */
    static Activity nextByLink(Activity a) {
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        ResolveInfo info = a.getPackageManager().resolveActivity(next, 0);
        if (info == null) throw new AssertionError("nothing handles " + next.getData());
        next.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity b = Screens.launch(next);
        Screens.settle();
        return b;
    }
}
