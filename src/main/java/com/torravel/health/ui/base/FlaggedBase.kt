/*
 * Extends TitleBarViews, answering isFlagged from a private flag that starts false.
 */
package com.torravel.health.ui.base

import com.torravel.health.base.TitleBarViews

abstract class FlaggedBase : TitleBarViews() {

    private var flagged = false

    override fun isFlagged(): Boolean = flagged
}
