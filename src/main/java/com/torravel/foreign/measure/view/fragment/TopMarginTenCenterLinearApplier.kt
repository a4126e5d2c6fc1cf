/*
 * Sets a 10 dp top margin (30 px at density 3.0) and horizontal layout gravity on LinearLayout
 * params; that gravity has an effect only in a vertical LinearLayout.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.LinearLayout
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip

class TopMarginTenCenterLinearApplier(
  private val layout: _LinearLayout
) : ((LinearLayout.LayoutParams) -> Unit) {

  override fun invoke(params: LinearLayout.LayoutParams) = applyLinearTopMarginTenCenter(params)

  fun applyLinearTopMarginTenCenter(params: LinearLayout.LayoutParams) {
    params.topMargin = layout.context.dip(10)
    params.gravity = Gravity.CENTER_HORIZONTAL
  }
}
