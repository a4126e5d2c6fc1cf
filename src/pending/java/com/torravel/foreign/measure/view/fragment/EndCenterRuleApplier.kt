package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class EndCenterRuleApplier(
  private val layout: af
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyEndCenterRule(params)

  /**
   * Pins the view to the parent's end edge, 8 units in, vertically centred.
   */
  fun applyEndCenterRule(params: RelativeLayout.LayoutParams) {
    params.marginEnd = p.a(layout.context, 8)
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
    params.addRule(RelativeLayout.CENTER_VERTICAL)
    // End-aligns the layout's own children too.
    layout.setGravity(Gravity.END)
  }
}
