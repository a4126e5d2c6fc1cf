/*
 * Sets a 5 dp top margin (10 px at density 2.0) and horizontal layout gravity; that gravity only
 * moves the child when the LinearLayout is vertical.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class TopMarginCenterLinearApplier(
  private val layout: _LinearLayout
) : ((LinearLayout.LayoutParams) -> Unit) {

  override fun invoke(params: LinearLayout.LayoutParams) = applyLinearTopMarginCenter(params)

  fun applyLinearTopMarginCenter(params: LinearLayout.LayoutParams) {
    params.topMargin = layout.context.dip(5)
    params.gravity = Gravity.CENTER_HORIZONTAL
  }
}
