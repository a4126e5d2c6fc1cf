/*
 * Activity base that remembers views by resource id so repeat lookups skip findViewById.
 */
package com.torravel.health.ui.base

import android.view.View
import com.torravel.foreign.base.activity.BaseActivity

/**
 * 带有控件缓存功能的Activity。
 */
abstract class CachedViewBase : BaseActivity() {

    private var viewCache2: HashMap<Int, View?>? = null

    override fun isLoginRequired(): Boolean {
        return ready
    }

    private var ready = false

    /**
     * 缓存控件。
     */
    override fun findViewCached(resId: Int): View? {
        // Found views stay cached for the activity's life; a missing id is searched again on each
        // call, since a stored null reads as absent.
        if (viewCache2 == null) viewCache2 = HashMap()
        var v = viewCache2!![resId]
        if (v == null) {
            v = findViewById(resId)
            viewCache2!![resId] = v
        }
        return v
    }
}
