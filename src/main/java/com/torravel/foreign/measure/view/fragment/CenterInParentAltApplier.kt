/*
 * Adds the centre-in-parent rule to RelativeLayout params when invoked as a function, keeping any
 * other rules already set.
 */
package com.torravel.foreign.measure.view.fragment

import android.widget.RelativeLayout

object CenterInParentAltApplier : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyCenterInParentAlt(params)

  fun applyCenterInParentAlt(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.CENTER_IN_PARENT)
  }
}
