package com.torravel.foreign.measure.widget;

import android.animation.ValueAnimator;

/**
 * Raises the score ring of a MeasureWeightClass from 0 to the given score over one second,
 * posting each step through the view's handler.
 */
class ScoreAnimator {
    private final MeasureWeightClass owner;
    private final float score;

    ScoreAnimator(MeasureWeightClass owner, float score) {
        this.owner = owner;
        this.score = score;
    }

    void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, score);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                owner.handler.obtainMessage(0, Math.round(value), 0).sendToTarget();
            }
        });
        animator.start();
    }
}
