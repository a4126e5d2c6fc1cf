package com.torravel.foreign.other.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torravel.foreign.other.drawable.DrawableUtils;

/**
 * Drawables for compound text views: a filled shape with its own radius per corner, and a
 * resource drawable with its bounds set (as setCompoundDrawables needs).
 */
public class GradientDrawableUtils {

    /** Corners in dp: top-left, top-right, bottom-right, bottom-left. */
    public static Drawable getCornerDrawable(int color, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return DrawableUtils.createRoundRectDrawable(color, topLeft, topRight, bottomRight, bottomLeft);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
