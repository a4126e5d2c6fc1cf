/*
 * Keeps the chosen value in units, plus a pixel offset for the part of the current drag smaller
 * than one step. Touch moves add to that offset, and each whole step's worth of pixels becomes a
 * value change through changeValue, which snaps, clamps and notifies the listener. onDraw draws
 * the ticks around the value, shifted by the leftover offset, so the ruler slides smoothly between
 * steps.
 */
package com.torravel.foreign.system.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler scrolled by dragging: the value under the centre line is the chosen one.
 * Each whole unit is split into smallPartitionCount steps (10 by default, so one step is 0.1;
 * 14 for stones, so one step is a pound). A drag snaps to the nearest step when released.
 */
public class RulerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final float MIN_VALUE = 0f;
    private static final float MAX_VALUE = 330f;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The ends of the ruler, in whole units. */
    private int startValue = (int) MIN_VALUE;
    private int endValue = (int) MAX_VALUE;
    private int themeColor = Color.rgb(0x89, 0xce, 0x5c);
    private int smallPartitionCount = 10;
    /**
     * Every later write goes through snap, so this stays on the step grid and within the ends.
     */
    private float value = 60f;
    /** Distance in pixels between two small ticks. */
    private final float stepWidth;
    private float lastX;
    /** The fraction of a step dragged past the current value, in pixels. */
    private float dragOffset;
    private OnValueChangeListener valueChangeListener;
    /** Shown after the value above the centre line; null shows the value alone. */
    private String unit;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 8 dp per step. At density 3 that is 24 px, the figure used in the traces below.
        stepWidth = dp(8);
        tickPaint.setColor(Color.rgb(0xb3, 0xb3, 0xb3));
        tickPaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setStrokeWidth(dp(3));
        indicatorPaint.setColor(themeColor);
        valuePaint.setColor(themeColor);
        valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                getResources().getDisplayMetrics()));
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Recolours only the centre line. The value text keeps its own colour, set by setValueColor.
     */
    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
        indicatorPaint.setColor(themeColor);
        invalidate();
    }

    public int getThemeColor() {
        return themeColor;
    }

    /** Colour of the value shown above the centre line. */
    public void setValueColor(int valueColor) {
        valuePaint.setColor(valueColor);
        invalidate();
    }

    public int getValueColor() {
        return valuePaint.getColor();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    public int getStartValue() {
        return startValue;
    }

    /**
     * Neither moves the current value nor redraws. refresh() clamps the value into the new range.
     */
    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public int getSmallPartitionCount() {
        return smallPartitionCount;
    }

    /**
     * Counts of zero or less are ignored, which keeps snap and onDraw from dividing by zero.
     */
    public void setSmallPartitionCount(int count) {
        if (count > 0) {
            this.smallPartitionCount = count;
        }
    }

    /**
     * Puts value under the centre line, rounded to the nearest step and kept within the ruler.
     */
    public void setDefaultValue(float value) {
        // Clears any half-finished drag. This neither redraws nor calls the listener.
        this.value = snap(value);
        this.dragOffset = 0;
    }

    public float getDefaultValue() {
        return value;
    }

    public float getValue() {
        return value;
    }

    /**
     * Redraws after the partition count or the value changed.
     */
    public void refresh() {
        // Re-snapping moves the value onto the new step grid. For example, 60.3 with 14 parts
        // becomes 60.29.
        value = snap(value);
        invalidate();
    }

    /**
     * The listener gets the value now shown at once, then every change.
     */
    public void setValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
        if (listener != null) {
            listener.onValueChange(value);
        }
    }

    private float snap(float v) {
        // Example with 14 parts: 70.04 gives 980.56 steps, which rounds to 981, that is 70.0714.
        // This is clamped within the ends and then rounded to hundredths, giving 70.07.
        float steps = Math.round(v * smallPartitionCount);
        float snapped = steps / smallPartitionCount;
        if (snapped < startValue) snapped = startValue;
        if (snapped > endValue) snapped = endValue;
        // Keep one decimal so 0.1 steps do not show float noise.
        return Math.round(snapped * 100f) / 100f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is whatever the parent offers. The height is 110 dp unless the parent fixes it
        // or allows less.
        int height = resolveSize((int) dp(110), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking the horizontal drag away from the ruler.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left makes the offset positive, which raises the value.
                dragOffset += lastX - event.getX();
                lastX = event.getX();
                // This truncates toward zero. With 24 px steps, 53 px gives 2 steps and leaves 5
                // px, while -53 px gives -2 and leaves -5 px. With 10 parts the value then rises
                // or falls by 0.2.
                int steps = (int) (dragOffset / stepWidth);
                if (steps != 0) {
                    dragOffset -= steps * stepWidth;
                    changeValue(value + (float) steps / smallPartitionCount);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A leftover of at least half a step, such as 13 px of a 24 px step, counts as one
                // more step in its direction. Anything less is dropped.
                if (Math.abs(dragOffset) >= stepWidth / 2) {
                    changeValue(value + Math.signum(dragOffset) / smallPartitionCount);
                }
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void changeValue(float newValue) {
        float snapped = snap(newValue);
        // The listener hears only real changes, so dragging against an end, where snap clamps,
        // sends nothing further.
        if (snapped != value) {
            value = snapped;
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(value);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float bottom = getHeight() - dp(20);
        // Index of the step under the centre line, counted in steps from zero.
        long centerStep = Math.round(value * smallPartitionCount);
        // This is half the width in steps plus two spare on each side, so ticks that enter during
        // a drag are already drawn. A 1080 px width with 24 px steps gives 24 steps each side.
        int visibleSteps = (int) (getWidth() / stepWidth / 2) + 2;
        for (long step = centerStep - visibleSteps; step <= centerStep + visibleSteps; step++) {
            // Steps beyond the ruler's ends are left blank.
            if (step < startValue * smallPartitionCount || step > endValue * smallPartitionCount) {
                continue;
            }
            // Subtracting the leftover offset slides the ticks left as the drag pushes the value
            // up.
            float x = centerX + (step - centerStep) * stepWidth - dragOffset;
            boolean major = step % smallPartitionCount == 0;
            // Half ticks mark the middle of a unit only when the part count is even: every 5th
            // step for 10 parts, every 7th step for 14.
            boolean half = !major && smallPartitionCount % 2 == 0 && step % (smallPartitionCount / 2) == 0;
            float length = major ? dp(30) : half ? dp(20) : dp(12);
            canvas.drawLine(x, bottom - length, x, bottom, tickPaint);
            if (major) {
                // Integer division labels each major tick with its whole unit.
                canvas.drawText(String.valueOf(step / smallPartitionCount), x, getHeight() - dp(4), textPaint);
            }
        }
        canvas.drawLine(centerX, bottom - dp(40), centerX, bottom, indicatorPaint);
        // Whole values print without a decimal point, so 60.0 shows as 60 and 60.5 as 60.5.
        String valueText = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        if (unit != null) {
            valueText = valueText + unit;
        }
        canvas.drawText(valueText, centerX, bottom - dp(48), valuePaint);
    }
}
