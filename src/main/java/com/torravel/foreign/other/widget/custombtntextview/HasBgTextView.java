/*
 * Restyles a TextView by building a fresh GradientDrawable background. One style is a filled
 * rounded rectangle and the other is a 1dp outlined rounded rectangle. Each call also centers the
 * text and sets its color.
 */
package com.torravel.foreign.other.widget.custombtntextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torravel.foreign.other.utils.DensityUtil;

public class HasBgTextView extends TextView {

    public HasBgTextView(Context context) {
        super(context);
    }

    public HasBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HasBgTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * solid 样式，圆角矩形，无边框
     */
    public void applySolidStyle(int backgroundColor, int textColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // A radius of 0 selects a 5dp default, converted to pixels. Any other value is used
        // directly as pixels, so callers must convert dp themselves.
        if (radius == 0) {
            drawable.setCornerRadius(DensityUtil.dpToPx(5.0F));
        } else {
            drawable.setCornerRadius(radius);
        }
        setBackground(drawable);
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
    }

    /**
     * stroke 样式，有边框
     */
    public void applyStrokeStyle(int strokeColor, int textColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // No fill color is set, so only the outline draws and the view's area shows through inside
        // it.
        drawable.setStroke(DensityUtil.dpToPx(1.0F), strokeColor);
        if (radius == 0) {
            // The zero-radius default here is 10dp, twice the solid style's 5dp.
            drawable.setCornerRadius(DensityUtil.dpToPx(10.0F));
        } else {
            drawable.setCornerRadius(radius);
        }
        setBackground(drawable);
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
    }

}
