/*
 * Adds horizontal and vertical centring rules to a child's params, then sets the held layout's own
 * gravity to centre, so each call changes the parent as well.
 */
package com.torravel.foreign.measure.view.fragment

import android.view.Gravity
import android.widget.RelativeLayout
import org.jetbrains.anko._RelativeLayout

class CenterRuleApplier(
  private val layout: _RelativeLayout
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyCenterRule(params)

  fun applyCenterRule(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
    params.addRule(RelativeLayout.CENTER_VERTICAL)
    layout.setGravity(Gravity.CENTER)
  }
}
