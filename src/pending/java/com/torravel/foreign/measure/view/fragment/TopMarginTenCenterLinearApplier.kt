package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.LinearLayout
import org.norvovan.ad
import org.norvovan.p

class TopMarginTenCenterLinearApplier(
  private val layout: ad
) : ((LinearLayout.LayoutParams) -> Unit) {

  override fun invoke(params: LinearLayout.LayoutParams) = applyLinearTopMarginTenCenter(params)

  /**
   * Same as TopMarginCenterLinearApplier, but with a 10-unit top margin. Horizontal centring holds
   * only in a vertical parent.
   */
  fun applyLinearTopMarginTenCenter(params: LinearLayout.LayoutParams) {
    params.topMargin = p.a(layout.context, 10)
    params.gravity = Gravity.CENTER_HORIZONTAL
  }
}
