package com.torravel.foreign.other.widget.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yolanda.foreign.R;

/**
 * An on/off toggle: a rounded track (the theme colour when on, grey when off) with a white knob
 * that slides to the right when on. A tap (performClick) flips it and tells the listener, with
 * the target id given by setTargetId; setChecked only shows a state and tells no one.
 * setTouchDisable(true) makes taps do nothing.
 */
public class SwitchButton extends View {

    private static final long SLIDE_MS = 150;

    private boolean checked;
    private int themeColor;
    private int targetId;
    private boolean touchDisable;
    private OnChangeListener listener;

    /** Knob position, 0 (off, left) .. 1 (on, right). */
    private float position;
    private ValueAnimator animator;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    /**
     * Told when a tap flips the switch: first the new state, then the same with the target id.
     * Implement either.
     */
    public interface OnChangeListener {
        default void onSwitchChanged(boolean checked) {
        }

        default void onSwitchChanged(int targetId, boolean checked) {
        }
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeColor = context.getResources().getColor(R.color.widgets_switch_on);
        setClickable(true);
    }

    public void setChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** Id handed to the listener with each change, so one listener can serve several switches. */
    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /** Colour of the track when on. */
    public void setThemeColor(int color) {
        this.themeColor = color;
        invalidate();
    }

    /** While true, taps leave the switch as it is. */
    public void setTouchDisable(boolean disable) {
        this.touchDisable = disable;
    }

    public boolean isChecked() {
        return checked;
    }

    /** Shows the state at once; the listener is not told. */
    public void setChecked(boolean checked) {
        cancelAnimation();
        this.checked = checked;
        position = checked ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (touchDisable || !isEnabled()) {
            return handled;
        }
        checked = !checked;
        slideTo(checked ? 1f : 0f);
        if (listener != null) {
            listener.onSwitchChanged(checked);
            listener.onSwitchChanged(targetId, checked);
        }
        return true;
    }

    private void slideTo(float target) {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(position, target);
        animator.setDuration(SLIDE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        position = checked ? 1f : 0f;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getResources().getDimensionPixelSize(R.dimen.widgets_switch_width)
                + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getResources().getDimensionPixelSize(R.dimen.widgets_switch_height)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right - left <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;
        float alpha = isEnabled() && !touchDisable ? 1f : 0.5f;

        // Track: grey blending into the theme colour as the knob moves right.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(getResources().getColor(R.color.widgets_switch_off), themeColor, position));
        paint.setAlpha((int) (255 * alpha));
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // Knob.
        float inset = height * 0.08f;
        float knobRadius = radius - inset;
        float cx = left + radius + (right - left - 2 * radius) * position;
        paint.setColor(getResources().getColor(R.color.widgets_switch_knob));
        paint.setAlpha((int) (255 * alpha));
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }

    private static int blend(int from, int to, float f) {
        int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * f));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * f));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * f));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * f));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
