/*
 * Converts dp and sp to pixels using display metrics that init caches in static fields, reads the
 * status bar height from the platform's dimension resource, and draws coloured arcs with a
 * caller's Paint. Until init runs, density and scaledDensity stay 1, so conversions return their
 * input (rounded for dp), and screenWidth and screenHeight stay 0.
 */
package com.torravel.foreign.other.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;

/**
 * dp/sp to pixel conversions with the display metrics read once at start (init), and the
 * screen width.
 */
public class DensityUtil {

    /**
     * The defaults of 1 make conversions before init treat the screen as density 1.
     */
    private static float density = 1f;
    private static float scaledDensity = 1f;
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.625 is 26.25 + 0.5 = 26.75, which gives 26.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static float spToPx(float sp) {
        // Unlike dpToPx, the result is left as a float, not rounded.
        return sp * scaledDensity;
    }

    public static float sp(float sp) {
        return spToPx(sp);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and 0 is then reported.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Draws an arc (a ring when the paint strokes) of the given colour centred on (cx, cy). */
    public static void drawArc(Canvas canvas, Paint paint, float cx, float cy, int color, float radius,
                               float startAngle, float sweepAngle) {
        int old = paint.getColor();
        paint.setColor(color);
        // The oval is a square of side 2 × radius, so the arc is circular; useCenter false leaves
        // out the lines to the centre.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), startAngle, sweepAngle, false, paint);
        // Restoring the colour leaves a Paint shared with other drawing unchanged by this call.
        paint.setColor(old);
    }
}
