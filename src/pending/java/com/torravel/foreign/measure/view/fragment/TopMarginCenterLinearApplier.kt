package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.LinearLayout
import org.norvovan.ad
import org.norvovan.p

class TopMarginCenterLinearApplier(
  private val layout: ad
) : ((LinearLayout.LayoutParams) -> Unit) {

  override fun invoke(params: LinearLayout.LayoutParams) = applyLinearTopMarginCenter(params)

  /**
   * Horizontal gravity on child params takes effect in a vertical LinearLayout.
   */
  fun applyLinearTopMarginCenter(params: LinearLayout.LayoutParams) {
    params.topMargin = p.a(layout.context, 5)
    params.gravity = Gravity.CENTER_HORIZONTAL
  }
}
