/*
 * Pins a child to the parent's end edge, centres it vertically with an end margin, and sets the
 * held layout's own gravity to END.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.dip

class EndCenterRuleApplier(
  private val layout: _RelativeLayout
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyEndCenterRule(params)

  fun applyEndCenterRule(params: RelativeLayout.LayoutParams) {
    // dip scales by screen density, so 8 dp becomes 16 px at density 2.0.
    params.marginEnd = layout.context.dip(8)
    params.addRule(RelativeLayout.ALIGN_PARENT_END)
    params.addRule(RelativeLayout.CENTER_VERTICAL)
    layout.setGravity(Gravity.END)
  }
}
