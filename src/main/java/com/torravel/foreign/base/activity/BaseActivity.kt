/*
 * Base screen: when isLoginRequired holds, onCreate checks the cached user first and stops early
 * if there is none; otherwise it sets the subclass's layout, binds views, wires the title bar back
 * button, then calls initView and initData in that order. onResume may rerun initData, resumes the
 * device locker for login screens and reports to JPush, mirrored in onPause.
 */
package com.torravel.foreign.base.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import butterknife.ButterKnife
import cn.jpush.android.api.JPushInterface
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.base.view.ActivityHost
import com.torravel.foreign.domain.util.cache.CacheHelper
import com.torravel.foreign.domain.time.LocaleUtils
import com.torravel.foreign.system.view.widget.DeviceLocker
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.foreign.user.cache.UserCache
import com.yolanda.foreign.R
import org.jetbrains.anko.onClick

open class BaseActivity : FragmentActivity(), ActivityHost {

    companion object {
        private val titleBarFactory: (Context) -> TitleBar = { context: Context -> TitleBar(context) }
    }

    /**
     * Set only in onCreate when isLoginRequired is true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var curUser: UserCache
    open var titleBar: TitleBar? = null
    private var themeResId: Int = 0
    /**
     * Fetched from the application on first use, which happens in onResume only for screens that
     * need a login.
     */
    val deviceLocker: DeviceLocker by lazy {
        (application as BaseApplication).getSystemWidget()
    }
    private val loginRequired = true

    /**
     * Returning false skips the user check in onCreate and the device locker in onResume.
     */
    open fun isLoginRequired(): Boolean {
        return loginRequired
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (isLoginRequired()) {
            curUser = UserCache
            curUser.refresh()
            // No logged-in user: drop the cached user list and announce the logout
            if (curUser.getCurrentUser() == null) {
                CacheHelper.getInstance(getHostContext()).remove("key_cache_user_list")
                LocalBroadcastManager.getInstance(getHostContext()).sendBroadcast(Intent("kit_new_action_user_logout"))
                // Leaves onCreate without setting a layout or calling initView and initData; the
                // activity is not finished here.
                return
            }
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            ButterKnife.bind(this)
            // Null when the layout has no view with this id, in which case no back handler is set.
            titleBar = findViewById<TitleBar>(R.id.titleBar)
            val bar = titleBar
            if (bar != null) {
                bar.backBtn.onClick {
                    hideKeyboard()
                    finish()
                }
            }
        }
        themeResId = getLatestVersion()
        initView()
        initData()
    }

    /**
     * Uses the focused view's window token; with nothing focused the keyboard is left alone.
     */
    fun hideKeyboard() {
        val focusedView = currentFocus
        if (focusedView != null) {
            (getSystemService("input_method") as InputMethodManager).hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        // By default both sides come from the application's getThemeColor; a subclass overriding
        // getSavedVersion controls when initData runs again.
        if (getSavedVersion() != getVersionCode()) {
            initData()
        }
        if (isLoginRequired()) {
            deviceLocker.resume()
        }
        JPushInterface.onResume(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same test as in onCreate, so unbind runs only for screens that were bound.
        if (getLayoutId() != 0) {
            ButterKnife.unbind(this)
        }
    }

    override fun onPause() {
        super.onPause()
        JPushInterface.onPause(this)
    }

    protected open fun getLayoutId(): Int {
        return 0
    }

    protected open fun initView() {
    }

    protected open fun initData() {
    }

    override fun startActivity2(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Uses plain startActivity and then finishes this screen, so the target takes its place and no
     * result returns here.
     */
    override fun startActivityForResult2(intent: Intent) {
        startActivity(intent)
        finish()
    }

    override fun getHostContext(): Context {
        return this
    }

    /** This screen as the Context its presenters use (BasePresenter.ViewContextProvider). */
    open val ctx: Context
        get() = this

    /** The theme colour the user chose (persistent "theme_color"). */
    fun getThemeColor(): Int {
        return (application as BaseApplication).getThemeColor()
    }

    /** The view with this id, looked up once (CachedViewBase keeps them). */
    open fun findViewCached(resId: Int): View? {
        return findViewById(resId)
    }

    open fun getSavedVersion(): Int {
        return (application as BaseApplication).getThemeColor()
    }

    protected fun getVersionCode(): Int {
        return (application as BaseApplication).getThemeColor()
    }

    protected fun getLatestVersion(): Int {
        return (application as BaseApplication).getThemeTextColor()
    }

    /**
     * Runs before onCreate, so resources resolved by this activity come from the
     * LocaleUtils-wrapped context.
     */
    override fun attachBaseContext(context: Context?) {
        super.attachBaseContext(LocaleUtils.wrapContext(context))
    }
}
