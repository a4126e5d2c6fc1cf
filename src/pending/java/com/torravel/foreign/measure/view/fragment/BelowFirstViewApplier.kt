/*
 * Places a child below the fragment's logo and centres it horizontally, with a top margin from p.a
 * applied to the layout's context and 10; the anchor is matched by id, so logo must be a sibling
 * that has one.
 */
package com.torravel.foreign.measure.view.fragment

import android.content.Context
import android.widget.RelativeLayout
import org.norvovan.af
import org.norvovan.p

class BelowFirstViewApplier(
  private val layout: af,
  private val builder: CardLayoutBuilder,
  @Suppress("unused") private val context: Context
) : ((RelativeLayout.LayoutParams) -> Unit) {

  override fun invoke(params: RelativeLayout.LayoutParams) = applyBelowFirstView(params)

  fun applyBelowFirstView(params: RelativeLayout.LayoutParams) {
    params.addRule(RelativeLayout.BELOW, builder.owner.fragment.logo.id)
    params.topMargin = p.a(layout.context, 10)
    params.addRule(RelativeLayout.CENTER_HORIZONTAL)
  }
}
