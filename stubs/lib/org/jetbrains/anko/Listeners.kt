// Stand-in for Anko (org.jetbrains.anko), which no registry here serves: click listener as a
// Kotlin function.
package org.jetbrains.anko

import android.view.View

/** Runs [l] with the view each time it is clicked (replaces any earlier click listener). */
fun View.onClick(l: (View) -> Unit) = setOnClickListener { v -> l(v) }
