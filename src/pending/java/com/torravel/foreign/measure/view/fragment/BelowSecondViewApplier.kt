/*
 * Anchors a child below the fragment's mainIndex view and centres it horizontally, with top and
 * bottom margins both taken from p.a on the layout's context with 15; the anchor must be a sibling
 * with an id.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class BelowSecondViewApplier(
  private val layout: af,
  private val builder: CardLayoutBuilder,
  @Suppress("unused") private val context: Context
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyBelowSecondView(params)

  fun applyBelowSecondView(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.BELOW, builder.owner.fragment.mainIndex.id)
    params.topMargin = p.a(layout.context, 15)
    params.bottomMargin = p.a(layout.context, 15)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
