/*
 * Shows the Fitbit settings screen, whose switch mirrors the "fit_bit_switch" flag in AppConfig.
 * Turning the switch on shows a progress dialog and calls FitBitManager.authorize; turning it off
 * calls FitBitManager.checkAuthorization with the activity's handler. Results arrive three ways:
 * handler messages whose codes set and store the switch state; a local broadcast whose boolean
 * extra sets the switch and, when false, clears the stored flag and token; and a new intent whose
 * URI query carries a code passed to FitBitManager.exchangeCode. The receiver registered in
 * createView is unregistered in onDestroy.
 */
package com.torravel.foreign.system.view.activity

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torravel.foreign.util.getLocalBroadcastManager
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.other.fitbit.FitBitManager
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.switchbutton.SwitchButton
import com.torravel.health.base.TitleBarViews
import com.torravel.health.ui.base.FlaggedBase
import com.torravel.health.style.linearLayoutFactory
import com.torravel.health.style.setBodyStyle
import com.torravel.health.style.setSubtitleStyle
import com.torravel.health.style.setTextWithColoredSpan
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin

class FitBitActivity : FlaggedBase() {
    companion object {

        /**
         * Action and extra of the local broadcast this screen listens for; the extra carries the
         * switch state to apply.
         */
        const val ACTION_FITBIT = "DEAL_FITBIT_ACTION"
        const val EXTRA_SWITCH_STATE = "DEAL_FITBIT_SWITCH"
        fun createIntent(context: Context): Intent {
            return Intent(context, FitBitActivity::class.java)
        }

        /**
         * Values of Message.what read by the handler; only MSG_SUCCESS turns the switch on, and
         * only MSG_FAIL also shows a failure toast.
         */
        const val MSG_FAIL = -1
        const val MSG_SUCCESS = 1
        const val MSG_CANCEL = -2
        const val MSG_RETRY = 2
    }

    lateinit var switchBtn: SwitchButton
    lateinit private var faqTv: TextView
    /**
     * Built on first use, when the host context is ready; the dialog can be canceled, has a
     * transparent window background and hides its loading message text.
     */
    val progressDialog: Dialog by lazy {
        //init自定义progressdialog
        val progressDialog = Dialog(getHostContext(), R.style.progress_dialog)
        progressDialog.setContentView(R.layout.progress_dialog)
        progressDialog.setCancelable(true)
        progressDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.findViewById<TextView>(R.id.id_tv_loadingmsg)!!.visibility = View.GONE
        progressDialog

    }
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views. Every message dismisses the progress dialog first; a message with any other what
     * value changes nothing else.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            progressDialog.dismiss()
            val msgWhat = msg.what
            if (msgWhat == MSG_FAIL) {
                ToastUtil.show(getHostContext(), resources.getString(R.string.fitbit_fail))
                setSwitchChecked(false)

            } else if (msgWhat == MSG_SUCCESS) {
                setSwitchChecked(true)
            } else if (msgWhat == MSG_CANCEL) {
                setSwitchChecked(false)

            } else if (msgWhat == MSG_RETRY) {
                setSwitchChecked(false)

            }
        }
    };
    /**
     * A missing extra reads as false, so such a broadcast is treated as a failure. A true value
     * only moves the switch and leaves preferences alone; false also stores the flag as off and
     * blanks the saved access token.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.debug("hk", "fitbit请求失败")
            val btnState = intent.getBooleanExtra(EXTRA_SWITCH_STATE, false)
            switchBtn.isChecked = btnState
            if (!btnState) {
                val edit = AppConfig.getExistingInstance().edit()
                edit.putBoolean("fit_bit_switch", false)
                edit.putString("fit_bit_access_token", "")
                edit.commit()
                ToastUtil.show(context, resources.getString(R.string.fitbit_fail))
            }
        }
    }

    /**
     * Keeps the switch and the stored flag in step, so loadData and later visits show the same
     * state.
     */
    fun setSwitchChecked(checked: Boolean) {
        switchBtn.isChecked = checked

        val edit = AppConfig.getExistingInstance().edit()
        edit.putBoolean("fit_bit_switch", checked)
        edit.commit()
    }

    override fun createView() {
        // Paired with the unregister in onDestroy; dropping either side leaks the receiver or
        // misses results.
        getLocalBroadcastManager().registerReceiver(receiver, IntentFilter(ACTION_FITBIT))

        verticalLayout {
            //标题
            val titleBar = ankoView(TitleBarViews.TITLE_BAR_FACTORY) {
                title = context.resources.getString(R.string.fit_bit)
            }
            titleBar.id = R.id.titleBar
            titleBar.applyThemeColor(mainColor)
            titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
            // A finish handler is attached to the back button only when backBtnFlag is false.
            if (!titleBar.backBtnFlag) {
                titleBar.backBtn.onClick { finish() }
            }
            this@FitBitActivity.titleBar = titleBar

            imageView {
                imageResource = R.drawable.fitbit_color_image
                scaleType = ImageView.ScaleType.CENTER
            }.lparams {
                verticalMargin = dip(30)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            ankoView(linearLayoutFactory) {
                backgroundColor = Color.WHITE
                gravity = Gravity.CENTER_VERTICAL

                textView {
                    setSubtitleStyle()
                    text = context.resources.getString(R.string.fit_bit)
                }.lparams { marginStart = dip(20) }
                space().lparams { weight = 1f }
                // The starting state comes from the stored flag; loadData sets it again from the
                // same key.
                switchBtn = SwitchButton(context, null).apply {
                    setThemeColor(mainColor)
                    isChecked = AppConfig.getExistingInstance().getBoolean("fit_bit_switch", false);
                    setChangeListener(object : SwitchButton.OnChangeListener {
                        override fun onSwitchChanged(position: Int, isLeftSelected: Boolean) {
                        }

                        // Each toggle shows the progress dialog; it is hidden by the handler, by
                        // onNewIntent, by the user canceling it, or in onDestroy.
                        override fun onSwitchChanged(checked: Boolean) {
                            progressDialog.show()
                            if (checked) {
                                FitBitManager.authorize(this@FitBitActivity)
                            } else {
                                FitBitManager.checkAuthorization(this@FitBitActivity.handler)

                            }
                        }


                    })

                }.lparams {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginEnd = dip(20)
                }
                // The switch is built with its constructor rather than the DSL, so it has to be
                // added to the row by hand once its layout params are set.
                addView(switchBtn)

            }.lparams(matchParent, dip(50)) { }


            textView {

                setBodyStyle()
                text = context.resources.getString(R.string.fit_bit_description)
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
            faqTv = textView {
                setBodyStyle()
                onClick {
                    // The default language is "zh"; "zh_CN" is shortened to "zh" and any other
                    // stored value goes into the help URL unchanged, so "en" stays "en".
                    val currentLanguage = AppConfig.getExistingInstance().getString("sp_key_language", "zh", true)
                    val lan = if (currentLanguage == "zh_CN") "zh" else currentLanguage
                    val url = "http://help.example/?app=${getString(R.string.app_name)}&lang=$lan&id=how_to_connect_fitbit"
                    //跳转到帮助页面
                    startActivity(WebActivity.newIntent(getHostContext(), getString(R.string.fit_bit), url))
                }
            }.lparams {
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }
        }
    }

    override fun loadData() {
        val contactSharedPreferences = AppConfig.getExistingInstance()
        switchBtn.isChecked = contactSharedPreferences.getBoolean("fit_bit_switch", false);

        // Strings that contain "FAQ" get that word drawn in the theme color over dark gray text;
        // others are shown plain.
        val fitbit_checkquestion = resources.getString(R.string.fitbit_checkQuestion)

        if (fitbit_checkquestion.contains("FAQ")) {
            faqTv.setTextWithColoredSpan(fitbit_checkquestion,
                    resources.getColor(R.color.color_gray_333333), mainColor, "FAQ")

        } else {
            faqTv.text = fitbit_checkquestion
        }

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * A null intent, a missing query, or a query not starting with "code" all end with the switch
     * off and a failure toast; a null data URI only hides the dialog and leaves the switch as it
     * is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val uri = intent.data
            run {
                if (uri == null) {
                    progressDialog.dismiss()
                } else {
                    val query = uri.encodedQuery
                    if (query != null && query.startsWith("code")) {

                        // Drops the first five characters, the "code=" prefix, so the query
                        // "code=abc" yields "abc".
                        val charSequence = query.subSequence(5, query.length)
                        Logger.debug("he", charSequence)
                        val edit = AppConfig.getExistingInstance().edit()
                        // The flag is stored as on before the exchange finishes; the handler later
                        // keeps it on for MSG_SUCCESS or turns it off for the other codes.
                        edit.putBoolean("fit_bit_switch", true)
                        edit.commit()
                        switchBtn.isChecked = true
                        FitBitManager.exchangeCode(charSequence.toString(), handler)
                    } else {
                        progressDialog.dismiss()
                        switchBtn.isChecked = false
                        ToastUtil.show(getHostContext(), resources.getString(R.string.fitbit_fail))
                    }
                }
            }
        } else {
            progressDialog.dismiss()
            switchBtn.isChecked = false
            ToastUtil.show(getHostContext(), resources.getString(R.string.fitbit_fail))

        }

    }

    override fun onDestroy() {
        getLocalBroadcastManager().unregisterReceiver(receiver)
        // Reading progressDialog here creates the lazy dialog if it was never used; a dialog still
        // showing is dismissed before the activity is destroyed.
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onDestroy()
    }


}
