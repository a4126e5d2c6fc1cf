/*
 * Draws a faint full ring and a round-capped 100-degree arc whose start angle follows the animated
 * value passed to onUpdate. initView creates both paints. Stroke widths are recomputed from the
 * view size on every draw, and prepareAnimation puts the arc back at the top.
 */
package com.torravel.foreign.wifidevice.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A ring with an arc that sweeps round it while the animation runs (after LVCircularRing of
 * ldoublem/LoadingView, MIT). Each start plays once, so the end listener hears when it is done.
 */
public class LVCircularRing extends AnimationView {

    private Paint ringPaint;
    private Paint barPaint;
    private final RectF bounds = new RectF();
    private float progress;
    private int barColor = Color.argb(100, 255, 255, 255);

    public LVCircularRing(Context context) {
        super(context);
    }

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LVCircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.argb(100, 255, 255, 255));
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Colour of the moving arc; the ring behind it is the same colour, faded. */
    public void setBarColor(int color) {
        barColor = color;
        // Alpha 60 of 255 gives the fainter ring. A later setViewColor replaces this ring colour,
        // and a later setBarColor replaces that one in turn.
        ringPaint.setColor(Color.argb(60, Color.red(color), Color.green(color), Color.blue(color)));
        invalidate();
    }

    public void setViewColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // A 120 px view gives a 10 px stroke, and very small views keep at least 2 px.
        float stroke = Math.max(2f, size / 12f);
        ringPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        barPaint.setColor(barColor);
        // Insetting by the stroke keeps the half of the stroke drawn outside the oval within the
        // view. For a 120 px view the oval spans 10 to 110.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        bounds.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        // Angles start at three o'clock and run clockwise, so -90 puts the arc's start at the top
        // when progress is 0. As progress goes from 0 to 1, the arc makes one full turn.
        canvas.drawArc(bounds, 360 * progress - 90, 100, false, barPaint);
    }

    @Override
    protected void onUpdate(ValueAnimator animation) {
        // The cast expects the animator to produce Float values.
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onRepeat(Animator animation) {
    }

    @Override
    protected int getAnimationState() {
        return 0;
    }

    @Override
    protected int getRepeatMode() {
        return ValueAnimator.RESTART;
    }

    @Override
    protected int getRepeatCount() {
        return 0;
    }

    @Override
    protected void prepareAnimation() {
        progress = 0f;
    }
}
