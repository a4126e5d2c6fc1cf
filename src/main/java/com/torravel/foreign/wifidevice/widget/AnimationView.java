/*
 * Abstract custom view that drives a subclass's drawing with a ValueAnimator running linearly from
 * 0 to 1. Subclasses supply the repeat count and mode, receive each frame through onUpdate and
 * each new cycle through onRepeat, and reset their own state in prepareAnimation just before the
 * animator starts. Every start first stops the current animator and then builds a fresh one, which
 * replaces the field. When an animator ends or is cancelled, the optional AnimationEndListener
 * gets onFinish.
 */
package com.torravel.foreign.wifidevice.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class AnimationView extends View {
    /**
     * Null until the first start; each start replaces it, so it only ever refers to the latest
     * run.
     */
    public ValueAnimator animator;

    protected abstract void onUpdate(ValueAnimator animation);

    protected abstract void onRepeat(Animator arg0);

    protected abstract void initView();

    protected abstract int getAnimationState();

    protected abstract int getRepeatMode();

    protected abstract int getRepeatCount();

    protected abstract void prepareAnimation();

    private AnimationEndListener listener;

    public interface AnimationEndListener {
        void onFinish();
    }

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, so a subclass's own field initializers and
        // constructor body have not yet run when initView is called.
        initView();
    }

    /**
     * A running animation is cancelled first, which also reports onFinish for that old run before
     * the new one starts.
     */
    public void startAnimation() {
        stopAnimation();
        // 动画时长一秒钟
        animateValue(0f, 1f, 1000);
    }

    /**
     * The time is in milliseconds and sets one cycle of 0 to 1, not the total across repeats.
     */
    public void startAnimationWithDuration(int time) {
        stopAnimation();
        animateValue(0f, 1f, time);
    }

    /**
     * The repeat count is set to 0 before cancel so no further cycle starts. cancel() also
     * delivers onAnimationEnd to a running animator, so stopping reports onFinish to the listener
     * once; an animator that has already ended is left as it is.
     */
    public void stopAnimation() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            if (getAnimationState() == 0) {
                animator.setRepeatCount(0);
                animator.cancel();
            }
        }

    }

    /**
     * Listeners are attached only to this new animator, so callbacks from an animator that was
     * replaced come from its own listeners and still reach the same view and listener field.
     */
    private ValueAnimator animateValue(float fromValue, float toValue,
                                       long time) {
        // 生成一个动画对象
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        // 设置动画持续时间
        animator.setDuration(time);
        // 设置动画渐变模式
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(getRepeatCount());
        // Only RESTART and REVERSE are applied; any other value leaves the animator's default
        // mode.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                AnimationView.this.onUpdate(animator);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This fires both on normal completion and after cancel(), so the listener cannot
                // tell a finished run from a stopped one.
                super.onAnimationEnd(animation);
                //执行动画完成的回调
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                super.onAnimationStart(arg0);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
                super.onAnimationRepeat(arg0);
                AnimationView.this.onRepeat(arg0);
            }
        });
        // A freshly created animator is not running, so in practice prepareAnimation and start
        // always run here.
        if (!animator.isRunning()) {
            prepareAnimation();
            animator.start();
        }
        return animator;
    }

    /**
     * A later call replaces the previous listener, and passing null turns off the finish callback.
     */
    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }
}
