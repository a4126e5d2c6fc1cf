/*
 * Shows a settings screen, built in code with Anko layouts, whose switch links the app to Google
 * Fit. Turning the switch on shows a progress dialog and either builds a fitness client or
 * reconnects the existing one through GoogleFitManager, passing in this activity's handler. The
 * handler's RESULT_SUCCEEDED or RESULT_FAILED messages dismiss the dialog and store the outcome
 * through saveSwitchState. That method keeps the visible switch and the "google_fit_switch" flag
 * in AppConfig in step, and the same flag seeds the switch when the view is built. loadData reads
 * switchBtn and faqTv, which are lateinit, so it needs createView to have run first.
 */
package com.torravel.foreign.system.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.googlefit.GoogleFitManager
import com.torravel.foreign.other.widget.switchbutton.SwitchButton
import com.torravel.foreign.titlebar.TitleBar
import com.torravel.health.base.TitleBarViews
import com.torravel.health.ui.base.FlaggedBase
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setBodyStyle
import com.torravel.health.style.setSubtitleStyle
import com.torravel.health.style.setTextWithColoredSpan
import com.yolanda.foreign.R
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class GoogleFitActivity : FlaggedBase() {

    companion object {

        /**
         * These are the message what values the handler reacts to; any other value only dismisses
         * the progress dialog.
         */
        @JvmField
        val RESULT_SUCCEEDED = 1

        @JvmField
        val RESULT_FAILED = -1

        @JvmField
        val SWITCH_EXTRA = "DEAL_GOOGLE_SWITCH"

        @JvmField
        val ACTION_EXTRA = "DEAL_GOOGLE_ACTION"

        @JvmField
        val MESSAGE_EXTRA = "DEAL_GOOGLE_MESSAGE"

        /**
         * onActivityResult handles only results that carry this request code, 11.
         */
        @JvmField
        val REQUEST_CODE_GOOGLE_FIT = 11

        fun createIntent(context: Context): Intent {
            return Intent(context, GoogleFitActivity::class.java)
        }
    }

    /**
     * Created on first use and reused afterwards. The user cannot cancel it, so only the handler
     * or onDestroy dismiss it. The loading message view is hidden.
     */
    val progressDialog: Dialog by lazy {
        Dialog(getHostContext(), R.style.progress_dialog).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            findViewById<TextView>(R.id.id_tv_loadingmsg)!!.setVisibility(View.GONE)

        }
    }

    lateinit var switchBtn: SwitchButton
    lateinit var faqTv: TextView

    /**
     * Uses the looper of the thread that constructs the activity. The dialog is dismissed for
     * every message before what is checked, and a failure shows a toast and turns both the switch
     * and the stored flag off.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            when (msg.what) {
                RESULT_FAILED -> {
                    ToastUtil.show(getHostContext(),
                            resources.getString(R.string.googlefit_connect_fail))
                    saveSwitchState(false)
                }

                RESULT_SUCCEEDED -> {
                    saveSwitchState(true)
                }
            }
        }
    }

    /**
     * Keeps the visible switch and the persisted flag equal, so the next createView shows the same
     * state.
     */
    fun saveSwitchState(on: Boolean) {
        switchBtn.isChecked = on
        val edit = AppConfig.getExistingInstance().edit()
        edit.putBoolean("google_fit_switch", on)
        edit.apply()
    }

    override fun createView() {
        verticalLayout {
            backgroundColor = 0xfff4f3f4.toInt()
            val titleBar: TitleBar = ankoView(TitleBarViews.titleBarFactory) {
                setCaptionText(context.resources.getString(R.string.google_fit))
            }
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(mainColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // The back button gets a finish handler only when backBtnFlag is false.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.onClick {
                    finish()
                }
            }
            this@GoogleFitActivity.titleBar = titleBar
            imageView {
                imageResource = R.drawable.google_fit_image
                scaleType = ImageView.ScaleType.CENTER
            }.lparams {
                margin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            ankoView(linearLayoutFactory) {
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL
                textView {
                    setSubtitleStyle()
                    text = context.resources.getString(R.string.google_fit)
                }.lparams {
                    marginStart = dip(20)
                }
                space().lparams {
                    weight = 1F
                }
                // The initial checked state comes from the stored flag and defaults to off when
                // nothing has been saved.
                switchBtn = SwitchButton(context, null).apply {
                    val on = AppConfig.getExistingInstance()
                            .getBoolean("google_fit_switch", false)
                    setThemeColor(mainColor)
                    setChecked(on)
                    setChangeListener(object : SwitchButton.OnChangeListener {
                        override fun onSwitchChanged(switchId: Int, on: Boolean) {
                        }

                        override fun onSwitchChanged(on: Boolean) {
                            // When turned on, the outcome arrives later through the handler, so
                            // the state is saved only there. When turned off, the code disconnects
                            // and saves false at once, with no dialog.
                            if (on) {
                                progressDialog.show()
                                // A client is built only when none exists; after that the existing
                                // one is reconnected.
                                if (GoogleFitManager.client == null) {
                                    GoogleFitManager.buildFitnessClient(this@GoogleFitActivity, 0f,
                                            false, this@GoogleFitActivity.handler)
                                } else {
                                    GoogleFitManager.connect(this@GoogleFitActivity, this@GoogleFitActivity.handler)
                                }
                            } else {
                                GoogleFitManager.disconnect()
                                saveSwitchState(false)
                            }
                        }
                    })
                }.lparams {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginEnd = dip(20)
                }
                addView(switchBtn)
            }.lparams(matchParent, dip(50))

            textView {
                setBodyStyle()
                text = context.resources.getString(R.string.google_fit_line)
            }.lparams {
                topMargin = dip(15)
                horizontalMargin = dip(20)

            }
            textView {
                setBodyStyle()
                text = context.resources.getString(R.string.google_fit_description)
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)

            }
            faqTv = textView {
                setBodyStyle()
                onClick {
                    // This is the code sent as lang. It is the stored value, or "zh" when none is
                    // stored, and "zh_CN" is shortened to "zh"; for example, "en" passes through
                    // unchanged.
                    var language = AppConfig.getExistingInstance().getString("sp_key_language", "zh", true)
                    if ("zh_CN".equals(language)) {
                        language = "zh"
                    }
                    startActivity(WebActivity.newIntent(getHostContext(), getString(R.string.google_fit), "http://help.example/" +
                            "?app=${getString(R.string.app_name)}&lang=$language" +
                            "&id=how_to_connect_google_fit"))
                }
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
        }
    }

    override fun loadData() {
        // Without Play Services the switch ignores touches, so the connect path cannot start from
        // this screen.
        if (!GoogleFitManager.isPlayServicesAvailable(this, true)) {
            switchBtn.setTouchDisable(true)
        }
        val fadDes = resources.getString(R.string.fitbit_checkQuestion)
        // The word "FAQ" is colored with the theme color and the rest drawn gray, but only when
        // the string contains "FAQ". Translations without it are shown as plain text.
        if (fadDes.contains("FAQ")) {
            faqTv.setTextWithColoredSpan(fadDes, resources.getColor(R.color.color_gray_333333), mainColor, "FAQ")
        } else {
            faqTv.text = fadDes
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored. A result other than RESULT_OK goes through
        // the handler, so the dialog is dismissed and the switch is reset as for any other
        // failure.
        if (requestCode == REQUEST_CODE_GOOGLE_FIT) {
            if (resultCode == Activity.RESULT_OK) {
                GoogleFitManager.connect(this, handler)
            } else {
                handler.sendEmptyMessage(RESULT_FAILED)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Disconnects each time the screen stops but leaves the stored flag alone, so the switch
        // still shows the saved state on return.
        GoogleFitManager.disconnect()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the dialog if no connection result arrived before the activity was destroyed.
        if (null != progressDialog && progressDialog.isShowing) progressDialog.dismiss()
    }
}
