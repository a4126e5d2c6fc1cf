/*
 * Callbacks for a dialog's skip and confirm choices.
 */
package com.torravel.foreign.other.widget.dialog

interface DialogCallback {
    fun onSkip()
    fun onConfirm()
}
