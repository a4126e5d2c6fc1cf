/*
 * Builds a pulse from three scale steps around the view's centre: shrink to 0.6, grow to 1.3, then
 * settle back to 1.0. The start offsets set the timeline: a1 runs 0–1000 ms, a2 500–1500 ms and a3
 * 1500–1800 ms, so one pass lasts 1800 ms.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

object PulseAnimationFactory : (() -> AnimationSet) {

  override fun invoke(): AnimationSet = createPulseAnimation()

  fun createPulseAnimation(): AnimationSet {
    // true makes every child share the set's interpolator.
    val animationSet = AnimationSet(true)
    val a1: Animation = ScaleAnimation(
      1.0f, 0.6f, 1.0f, 0.6f,
      Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f
    )
    a1.setDuration(1000)
    animationSet.addAnimation(a1)
    val a2: Animation = ScaleAnimation(
      0.6f, 1.3f, 0.6f, 1.3f,
      Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f
    )
    a2.setStartOffset(500)
    a2.setDuration(1000)
    animationSet.addAnimation(a2)
    val a3: Animation = ScaleAnimation(
      1.3f, 1.0f, 1.3f, 1.0f,
      Animation.RELATIVE_TO_SELF, 0.5f,
      Animation.RELATIVE_TO_SELF, 0.5f
    )
    a3.setDuration(300)
    a3.setStartOffset(1500)
    animationSet.addAnimation(a3)
    return animationSet
  }
}
