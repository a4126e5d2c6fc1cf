/*
 * Draws a square ring centred in the padded area: a full rim in rimPaint, with an arc on top that
 * starts at twelve o'clock and sweeps clockwise by the progress value. Each setter stores its
 * value and calls invalidate, so onDraw repaints; the stroke width and bar colour are applied to
 * the paints only when drawing.
 */
package com.torravel.foreign.wifidevice.wifiview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress bar: a faint full ring with an arc over it whose sweep is the progress in
 * degrees (0..360).
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int barColor = 0xFF0FBFEF;
    private float barWidth;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp converted to pixels; for example, density 2 gives 12 px.
        barWidth = getResources().getDisplayMetrics().density * 6f;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFFE0E0E0);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Progress in degrees, kept within 0..360. */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 becomes 0 and 400 becomes 360.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBarColor(int color) {
        barColor = color;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // A stroke is centred on its path, so the bounds are inset by half the stroke to keep the
        // stroke inside the square. For example, with width 200, height 100, no padding and
        // barWidth 12: size 100, left 56, top 6, and bounds 56..144 by 6..94.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + barWidth / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + barWidth / 2f;
        bounds.set(left, top, left + size - barWidth, top + size - barWidth);
        rimPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(barColor);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (progress > 0) {
            // Angle -90 is the top of the ring, and a positive sweep runs clockwise.
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
