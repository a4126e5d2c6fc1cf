/*
 * Builds GradientDrawable shapes in a given colour, with corner radii turned from dp into pixels
 * by DensityUtil. Most public methods are alternative names that end in pressable, which wraps
 * three rounded shapes in a StateListDrawable: darker when pressed, light grey when disabled, the
 * colour otherwise. createBackground(int), createRoundRectDrawable and the two stroke methods
 * return a single GradientDrawable with no states.
 */
package com.torravel.foreign.other.drawable;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.torravel.foreign.other.utils.DensityUtil;

/**
 * Rounded backgrounds for buttons in the theme colour (pressed state darker), filled or outlined.
 * Radii are in dp.
 */
public class DrawableUtils {

    private static final float BUTTON_RADIUS_DP = 5f;

    private static GradientDrawable round(int color, float radiusDp) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadius(DensityUtil.dpToPx(radiusDp));
        return d;
    }

    private static int darker(int color) {
        // Each colour channel is scaled to four fifths with integer division and the alpha is
        // kept, so 255 becomes 204 and 200 becomes 160.
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5, Color.blue(color) * 4 / 5);
    }

    private static Drawable pressable(int color, float radiusDp) {
        StateListDrawable sld = new StateListDrawable();
        // A StateListDrawable uses the first entry whose states match, so pressed is tested before
        // disabled, and the empty set, which matches every state, has to come last.
        sld.addState(new int[]{android.R.attr.state_pressed}, round(darker(color), radiusDp));
        sld.addState(new int[]{-android.R.attr.state_enabled}, round(Color.LTGRAY, radiusDp));
        sld.addState(new int[]{}, round(color, radiusDp));
        return sld;
    }

    public static Drawable createButtonBackground(int color) {
        return pressable(color, BUTTON_RADIUS_DP);
    }

    public static Drawable createButtonDrawable(int color) {
        return createButtonBackground(color);
    }

    /** A plain GradientDrawable: CodeButton recolours it in place (setBgColor). */
    public static Drawable createBackground(int color) {
        return round(color, BUTTON_RADIUS_DP);
    }

    /**
     * The int radius widens to float; the result has the same three states as
     * createButtonBackground but with this radius.
     */
    public static Drawable createBackground(int color, int radiusDp) {
        return pressable(color, radiusDp);
    }

    public static Drawable createRoundedDrawable(int color) {
        return createButtonBackground(color);
    }

    public static Drawable createRoundedDrawable(int color, int radiusDp) {
        return pressable(color, radiusDp);
    }

    public static Drawable createRoundDrawable(int color, float radiusDp) {
        return pressable(color, radiusDp);
    }

    public static Drawable getRoundDrawable(int color, float radiusDp) {
        return pressable(color, radiusDp);
    }

    public static Drawable getFilledBackground(int color) {
        return createButtonBackground(color);
    }

    /** Corners in dp: top-left, top-right, bottom-right, bottom-left. */
    public static Drawable createRoundRectDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        float tl = DensityUtil.dpToPx(topLeft), tr = DensityUtil.dpToPx(topRight);
        float br = DensityUtil.dpToPx(bottomRight), bl = DensityUtil.dpToPx(bottomLeft);
        // GradientDrawable takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each value is repeated to give circular corners.
        d.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        return d;
    }

    /** An outline of the colour, strokeWidthDp wide, on a transparent ground. */
    public static Drawable createStrokeDrawable(float radiusDp, int color, int strokeWidthDp) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.TRANSPARENT);
        d.setStroke(DensityUtil.dpToPx(strokeWidthDp), color);
        d.setCornerRadius(DensityUtil.dpToPx(radiusDp));
        return d;
    }

    public static Drawable getStrokeBackground(int color) {
        // A 1 dp outline with the same 5 dp corners as the filled buttons.
        return createStrokeDrawable(BUTTON_RADIUS_DP, color, 1);
    }
}
