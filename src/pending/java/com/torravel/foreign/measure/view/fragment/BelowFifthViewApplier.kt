/*
 * Places a child below the fragment's lastTImeLayout view by id; the anchor must be a sibling that
 * has an assigned id, and the context is never read.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.widget.RelativeLayout

class BelowFifthViewApplier(
  private val builder: CardLayoutBuilder,
  @Suppress("unused") private val context: Context
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyBelowFifthView(params)

  fun applyBelowFifthView(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.BELOW, builder.owner.fragment.lastTImeLayout.id)
  }
}
