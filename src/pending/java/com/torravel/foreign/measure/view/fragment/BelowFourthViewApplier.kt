/*
 * Places a child below the fragment's measureBtnLayout by id; that view must be a sibling in the
 * same RelativeLayout, and the context is never read.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.widget.RelativeLayout

class BelowFourthViewApplier(
  private val builder: CardLayoutBuilder,
  @Suppress("unused") private val context: Context
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyBelowFourthView(params)

  fun applyBelowFourthView(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.BELOW, builder.owner.fragment.measureBtnLayout.id)
  }
}
