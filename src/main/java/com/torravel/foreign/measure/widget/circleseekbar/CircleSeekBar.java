/*
 * Draws a progress ring: a full circular track and, over it, an arc whose sweep is the progress
 * share of 360 degrees, kept in 0..100 by setCurProcess.
 */
package com.torravel.foreign.measure.widget.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress of 0 to 100 as an arc drawn clockwise from the top over a faint
 * full track.
 */
public class CircleSeekBar extends View {
    private static final int MAX_PROCESS = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int curProcess;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both strokes are 6 dp wide, turned into pixels by the screen density, so 18 px at
        // density 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x4DFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Only the arc gets round caps; the track is a closed circle and has no ends.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public void setCurProcess(int process) {
        curProcess = Math.max(0, Math.min(MAX_PROCESS, process));
        invalidate();
    }

    public int getCurProcess() {
        return curProcess;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres a square of the shorter side and insets it by half the stroke so the stroke
        // stays inside the view: a 300 x 200 view with an 18 px stroke gets an oval from (59, 9)
        // to (241, 191).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top and a positive sweep runs clockwise; progress 25 gives 360 * 25 /
        // 100 = 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * curProcess / MAX_PROCESS, false, progressPaint);
    }
}
