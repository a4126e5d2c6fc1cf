/*
 * Shows one of several web pages in an embedded WebView, picked by an integer type passed in the
 * launch intent: types 2 and 8 go to a support site and type 3 goes to a privacy policy page.
 * initView reads the extras, adds the lazily built WebView to the layout and sets up the title
 * bar. It then installs a client that catches app-scheme back and refresh links, converts the
 * stored language code into the form each page expects, builds the URL and loads it. For type 3,
 * an agreement bar appears once a page finishes without error, and ticking its checkbox enables a
 * button that opens registration. onStop reapplies the saved locale, and onDestroy detaches and
 * destroys the WebView.
 */
package com.torravel.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.torravel.foreign.res.ViewIds
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.time.LocaleUtils
import com.torravel.foreign.other.drawable.DrawableUtils
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.system.view.settings.LanguageSetting
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.health.ui.base.CachedViewBase
import com.yolanda.foreign.R
import org.jetbrains.anko.ctx
import org.jetbrains.anko.dip
import org.jetbrains.anko.enabled
import org.jetbrains.anko.onClick
import java.io.File

class PrivacyPolicyActivity : CachedViewBase() {
    companion object Launcher {
        @JvmField
        val EXTRA_URL_TYPE = "url_type"
        @JvmField
        val EXTRA_LOOK_RIGHT_MEASURE = "look_right_measure"
        /**
         * @param urlType 2 帮助中心，3 隐私政策，8 WiFi问题排查
         */
        fun newIntent(context: Context, urlType: Int): Intent {
            return Intent(context, PrivacyPolicyActivity::class.java).putExtra(EXTRA_URL_TYPE, urlType)
        }
        /**
         * lookRightMeasure only changes the URL for type 2, where it adds an id parameter.
         */
        fun newIntent(context: Context, urlType: Int, lookRightMeasure: Boolean): Intent {
            return Intent(context, PrivacyPolicyActivity::class.java)
                    .putExtra(EXTRA_URL_TYPE, urlType)
                    .putExtra(EXTRA_LOOK_RIGHT_MEASURE, lookRightMeasure)
        }
    }

    /**
     * With 0 or any type other than 2, 3 or 8, loadUrl stays empty and the title bar is hidden.
     */
    private var urlType: Int = 0

    public fun getUrlType(): Int {
        return urlType
    }

    private var lookRightMeasure = false

    /**
     * Runs from the refresh link, before the same URL is loaded again. It wipes cache, form data,
     * history, cookies, the WebView databases and the webviewCache folder.
     */
    fun clearWebData() {
        webView.clearCache(true)
        webView.clearFormData()
        cacheDir.delete()
        webView.clearHistory()
        // CookieSyncManager.getInstance throws unless createInstance has run first, so this call
        // must stay ahead of the sync below.
        CookieSyncManager.createInstance(applicationContext)
        CookieManager.getInstance().removeAllCookie()
        CookieSyncManager.getInstance().sync()
        // A failing database delete is only printed, so the cache folder below is still removed.
        try {
            this@PrivacyPolicyActivity.deleteDatabase("webview.db")
            this@PrivacyPolicyActivity.deleteDatabase("webviewCache.db")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val appCacheDir = File(cacheDir.absolutePath + "/webviewCache")
        if (appCacheDir.exists()) {
            appCacheDir.deleteRecursively()
        }
    }

    /**
     * Evaluated once per activity: the host depends on whether the API base URL contains "sit".
     */
    val baseUrl: String by lazy {
        if (ApiConfig.apiBaseUrl.contains("sit")) "staging.example" else "backend.example"
    }

    /**
     * Serves both as the scheme of the intercepted links and as the app/type query value in the
     * loaded URLs.
     */
    val curAppName: String by lazy {
        this.resources.getString(R.string.app_name)
    }

    /**
     * Created on first access, which is the addView call in initView, and rendered on a software
     * layer.
     */
    val webView: WebView by lazy {
        val webView = WebView(this@PrivacyPolicyActivity.ctx)
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        webView.settings.setSupportZoom(true)
        webView.settings.setJavaScriptEnabled(true)
        webView.settings.setLoadWithOverviewMode(true)
        webView.settings.setJavaScriptCanOpenWindowsAutomatically(true)
        webView.setLayoutParams(ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        webView
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_privacy_policy
    }


    override fun initView() {
        urlType = intent.getIntExtra(EXTRA_URL_TYPE, 0)
        if (intent.hasExtra(EXTRA_LOOK_RIGHT_MEASURE)) {
            lookRightMeasure = intent.getBooleanExtra(EXTRA_LOOK_RIGHT_MEASURE, false)
        }
        // This first use of webView builds and configures the lazy instance.
        findViewById<FrameLayout>(ViewIds.webLay)!!.addView(webView)

        // Only type 3 gets a back button and the approval title. Other types hide the bar, leaving
        // the page's back link or the system back key.
        if (urlType == 3) {
            findViewById<TitleBar>(ViewIds.mTitleBar)!!.backBtn.setVisibility(View.VISIBLE)
            findViewById<TitleBar>(ViewIds.mTitleBar)!!.backBtn.setOnClickListener { finish() }
            val appName = resources.getString(R.string.RegisterViewController_approval)
            findViewById<TitleBar>(ViewIds.mTitleBar)!!.title = appName
        } else {
            findViewById<View>(ViewIds.mTitleBar)!!.visibility = View.GONE
        }

        // Remote debugging is turned on only in debug mode, and only on KitKat and later, where
        // the API exists.
        if (Logger.debugMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
        }
        webView.setWebChromeClient(PolicyChromeClient())
        // Declared before the client so the refresh branch captures it. By the time any link is
        // clicked it holds the URL assigned further down.
        var loadUrl = ""
        val sb = StringBuffer()
        val invokeUrl = sb.append(curAppName).append("://center.help/back").toString()
        val refreshUrl = curAppName + "://center.help/refresh"
        webView.setWebViewClient(object : WebViewClient() {
            // Error state is tracked per client. onPageFinished reads isError and then resets it,
            // so the next load starts clean.
            private var isError = false
            private var isSuccess = false
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url.startsWith(invokeUrl, true)) {//带有返回
                    finish()
                    return true
                } else if (url != null && url.startsWith(refreshUrl, true)) {//带有刷新
                    clearWebData()
                    webView.loadUrl(loadUrl)
                    return true
                }
                // Any other URL goes to the default handling and loads inside the WebView.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isError) {
                    isSuccess = true
               // The agreement bar is shown only for the privacy policy, and only when no error
               // arrived before the page finished.
               if (urlType == 3) {
                        findViewById<LinearLayout>(ViewIds.bottomLy)!!.visibility = View.VISIBLE
                        findViewById<RelativeLayout>(ViewIds.checkBox)!!.setPadding(this@PrivacyPolicyActivity.dip(8), 0, 0, 0)
                    }
                }
                Logger.debug("PrivacyPolicyActivity", "------isError:" + isError + "+isSuccess:" + isSuccess)
                isError = false
            }

            // The request-based overload also fires for failed sub-resources such as images, so
            // any of those hides the agreement bar too.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                isError = true
                isSuccess = false
                if (findViewById<LinearLayout>(ViewIds.bottomLy) != null && findViewById<RelativeLayout>(ViewIds.checkBox) != null) {
                    findViewById<LinearLayout>(ViewIds.bottomLy)!!.visibility = View.GONE
                }
                Logger.debug("PrivacyPolicyActivity", "isError:" + isError + "+isSuccess:" + isSuccess)
            }

            // Older overload kept for API levels before the request-based one; it does the same
            // work.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                isError = true
                isSuccess = false
                if (findViewById<LinearLayout>(ViewIds.bottomLy) != null && findViewById<RelativeLayout>(ViewIds.checkBox) != null) {
                    findViewById<LinearLayout>(ViewIds.bottomLy)!!.visibility = View.GONE
                }
                Logger.debug("PrivacyPolicyActivity", "network_bad:isError:" + isError + "+isSuccess:" + isSuccess)
            }
        })

        // Mapping example: "zh_CN" becomes "zh" for types 2 and 8 but "zh-CN" for type 3. "zh_TW"
        // is converted only outside types 2 and 8, and other codes pass through unchanged.
        var language: String? = AppConfig.getExistingInstance().getString("sp_key_language", null, true)
        if (urlType == 2) {
            if (language == "zh_CN") {
                language = "zh"
            }
        } else if (urlType == 8) {
            if (language == "zh_CN") {
                language = "zh"
            }
        } else {
            if (language == "zh_CN") {
                language = "zh-CN"
            } else if (language == "zh_TW") {
                language = "zh-TW"
            }
        }
        // Type 2 always adds refresh=1 and, when lookRightMeasure is set, the deviation article
        // id. Type 8 adds the wifi_problem_check id.
        if (urlType == 2) {
            loadUrl = "https://support.example?app=" + curAppName + "&lang=" + language + "&refresh=1"
            if (lookRightMeasure) {
                loadUrl += "&id=how_to_avoid_measure_deviation";
            }
        } else if (urlType == 8) {
            loadUrl = "https://support.example?app=" + curAppName + "&lang=" + language + "&id=wifi_problem_check"
        } else if (urlType == 3) {
            loadUrl = "https://" + baseUrl + "/user/home/privacy_policy?locale=" + language + "&type=" + curAppName
        }

        // The register button starts gray and disabled until the checkbox is ticked.
        findViewById<Button>(ViewIds.loginBtn)!!.setBackground(DrawableUtils.createRoundDrawable(resources.getColor(R.color.color_gray_808080), 80.0f))
        findViewById<Button>(ViewIds.loginBtn)!!.enabled = false
        findViewById<Button>(ViewIds.loginBtn)!!.setOnClickListener{
            startActivity(Intent(this@PrivacyPolicyActivity.getHostContext(), UserRegisterActivity::class.java))
            finish()
        }

        // Passes the current selection, and updateAgreementState flips it.
        findViewById<RelativeLayout>(ViewIds.checkBox)!!.onClick {
            updateAgreementState(findViewById<ImageView>(ViewIds.agreenCheckIv)!!.isSelected)
        }

        Logger.debug("PrivacyPolicyActivity", "initData--urlType:" + urlType)
        Logger.debug("PrivacyPolicyActivity", "initData--loadUrl:" + loadUrl)
        webView.loadUrl(loadUrl)
    }

    /**
     * flag is the checkbox's current selected state. If true, it unselects, grays and disables the
     * button. If false, it selects, shows the checked image tinted with getSavedVersion() and
     * gives the button that color.
     */
    private fun updateAgreementState(flag: Boolean) {
        if (flag) {
            findViewById<ImageView>(ViewIds.agreenCheckIv)!!.setSelected(false)
            findViewById<Button>(ViewIds.loginBtn)!!.setBackground(DrawableUtils.createRoundDrawable(resources.getColor(R.color.color_gray_808080), 80.0f))
            findViewById<ImageView>(ViewIds.agreenCheckIv)!!.setImageResource(R.drawable.checkbox_background_unchecked)
            findViewById<Button>(ViewIds.loginBtn)!!.setEnabled(false)
        } else {
            findViewById<ImageView>(ViewIds.agreenCheckIv)!!.setSelected(true)
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.checkbox_background_checked)
            val checkBitmap = BitmapUtils.tintBitmap(bmp, getSavedVersion())
            findViewById<Button>(ViewIds.loginBtn)!!.setBackground(DrawableUtils.createRoundDrawable(getSavedVersion(), 80f))
            findViewById<Button>(ViewIds.loginBtn)!!.setEnabled(true)
            findViewById<ImageView>(ViewIds.agreenCheckIv)!!.setImageBitmap(checkBitmap)
        }
    }

    /**
     * The stored integer must be a valid index into LanguageType.values(), or this lookup throws.
     */
    override fun onStop() {
        super.onStop()
        val locale = AppConfig.getExistingInstance().getInt("sp_key_locale", 0, true)
        LocaleUtils.applyLocale(this@PrivacyPolicyActivity, this@PrivacyPolicyActivity.getResources(), LanguageSetting.LanguageType.values()[locale].locale)
    }

    /**
     * The view is removed from its parent before destroy, so the layout no longer holds a
     * destroyed WebView.
     */
    override fun onDestroy() {
        super.onDestroy()
        this@PrivacyPolicyActivity.webView.visibility = View.GONE
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    /**
     * Returning false from onJsAlert leaves alert handling to the WebView's default behaviour.
     */
    public inner class PolicyChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String?, message: String?, result: JsResult?): Boolean {
            return false
        }
    }
}
