/*
 * Single-method contract for building a View from a Context.
 */
package com.torravel.foreign.adapter

import android.content.Context
import android.view.View

interface ViewFactory {

    fun createView(context: Context): View
}
