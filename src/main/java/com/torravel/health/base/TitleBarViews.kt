package com.torravel.health.base

import android.content.Context
import android.view.ViewManager
import com.torravel.foreign.base.activity.BaseActivity
import com.torravel.foreign.titlebar.TitleBar
import org.jetbrains.anko.custom.ankoView

/**
 * Base of the screens whose content is built in code (Anko) rather than from a layout:
 * createView() builds the views, loadData() fills them; both run from onCreate. The theme colour
 * is mainColor / getThemeColor(). A screen that returns false from isFlagged() can be opened
 * without a logged-in user.
 */
abstract class TitleBarViews : BaseActivity() {

    companion object {
        @JvmField
        val titleBarFactory: (Context) -> TitleBar = { context: Context -> TitleBar(context) }
        @JvmField
        val TITLE_BAR_FACTORY: (Context) -> TitleBar = titleBarFactory
    }

    val mainColor: Int
        get() = getThemeColor()

    open fun isFlagged(): Boolean = true

    override fun isLoginRequired(): Boolean = isFlagged()

    open fun createView() {}

    open fun loadData() {}

    override fun initView() {
        createView()
    }

    override fun initData() {
        loadData()
    }

    /** Adds the app's title bar to the layout being built. */
    fun ViewManager.titleBar(init: TitleBar.() -> Unit = {}): TitleBar = ankoView(titleBarFactory, 0, init)
}
