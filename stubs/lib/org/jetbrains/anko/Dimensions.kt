// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: dimension helpers.
package org.jetbrains.anko

import android.content.Context
import android.view.View

/** Layout size meaning "as big as the parent". */
const val matchParent: Int = android.view.ViewGroup.LayoutParams.MATCH_PARENT

/** Layout size meaning "as big as the content". */
const val wrapContent: Int = android.view.ViewGroup.LayoutParams.WRAP_CONTENT

/** [value] density-independent pixels in pixels for this context's display. */
fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()

fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
