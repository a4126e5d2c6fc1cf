/*
 * Sets Gravity.CENTER on FrameLayout params and can be passed as a function value through invoke;
 * it replaces any gravity set earlier.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.FrameLayout

object CenterGravityApplier : ((FrameLayout.LayoutParams) -> Unit) {

  override fun invoke(params: FrameLayout.LayoutParams) = applyCenterGravity(params)

  fun applyCenterGravity(params: FrameLayout.LayoutParams) {
    params.gravity = Gravity.CENTER
  }
}
