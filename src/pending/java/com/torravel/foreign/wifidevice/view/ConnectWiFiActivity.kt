/*
 * Walks the user through getting the phone onto Wi-Fi before it opens SetWiFiPwdActivity. createUi
 * reads the starting Wi-Fi flag from the intent and builds the screen with Anko. updateViews sets
 * which views show for that flag and wires the button. The button goes on when both the stored
 * flag and ApiConfig report Wi-Fi; otherwise it opens the system Wi-Fi settings and registers the
 * inner receiver once. Each connectivity broadcast then rewrites both flags, relabels the button
 * and calls updateViews again, so createUi must have assigned the lateinit views before either
 * path runs.
 */
package com.torravel.foreign.wifidevice.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.torravel.foreign.domain.api.ApiConfig
import com.torravel.foreign.wifidevice.widget.LVCircularRing
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView

class ConnectWiFiActivity: TitleBarViews() {

    companion object {
        /**
         * Key of a boolean extra; a missing extra reads as false, which starts the screen in the
         * not-connected layout.
         */
        const val IS_WIFI_KEY = "key_is_wifi"
    }


    /**
     * Assigned inside createUi; reading any of these four views before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var connectFail: LinearLayout
    lateinit var setButton: Button
    lateinit var circularRing: LVCircularRing
    lateinit var promptTv: TextView

    private var wifiConnected = false  //手机wifi是否连接上
    private var isWifi = false  //启动时由intent传入，手机wifi连接后更新
    /**
     * Guards both registration and onDestroy, because unregistering a receiver that was never
     * registered throws IllegalArgumentException.
     */
    private var receiverRegistered = false

    fun setWifiConnected(value: Boolean){
        wifiConnected = value
    }

    fun isWifiConnected() = wifiConnected

    fun setWifi(value: Boolean){
        isWifi = value
    }

    /**
     * One instance for the activity's lifetime, so the object unregistered in onDestroy is the
     * same one that was registered.
     */
    private val receiver = WiFiStateReceiver()

    fun getReceiver() = receiver

    override fun createUi() {
        isWifi = intent.getBooleanExtra(IS_WIFI_KEY, false)
        // Seeds the connected flag from the same extra, so a true extra lets the first tap go
        // straight on if ApiConfig also reports Wi-Fi.
        wifiConnected = isWifi
        verticalLayout {
            backgroundColor = Color.WHITE
            titleBarFactory{
                title = getString(R.string.connect)
            }

            //操作流程
            linearLayout {
                textView {
                    textSize = 14f
                    text = getString(R.string.wifi_device_net)
                    gravity = Gravity.CENTER_VERTICAL
                    promptTv = this
                }.lparams(wrapContent, wrapContent){
                    marginStart = dip(20)
                    topMargin = dip(15)
                }

                imageView {
                    imageResource = R.drawable.wifi_device_net_connect_flag
                }.lparams(wrapContent, wrapContent){
                    marginStart  = dip(5)
                }

            }.lparams(wrapContent, wrapContent){
                topMargin = dip(20)
            }

            //连接进度
            circularRing = ankoView({ LVCircularRing(it) }) {
                setBarColor(getThemeResId())
                // The ring is set to 300 only in the Wi-Fi case; updateViews sets the same value
                // again and shows the ring.
                if(isWifi) {
                    setValue(300)
                }
            }.lparams(dip(80), dip(80)){
                gravity = Gravity.CENTER
                topMargin = dip(30)
            }

            //连接失败
            connectFail = verticalLayout {
                imageView {
                    imageResource = R.drawable.wifi_device_net_connect_fail
                }.lparams(wrapContent, wrapContent){
                    gravity = Gravity.CENTER
                }

                textView {
                    textSize = 14f
                    textColorResource = R.color.color_gray_999999
                    text = getString(R.string.wifi_device_reset_net)
                }.lparams(wrapContent, wrapContent){
                    topMargin = dip(10)
                }
            }.lparams(wrapContent, wrapContent){
                gravity = Gravity.CENTER
                topMargin = dip(30)
            }

            // Weighted zero-height space takes the leftover height, pushing the button row to the
            // bottom of the screen.
            space().lparams(matchParent, 0){
                weight = 1f
            }

            //按钮
            linearLayout {
                orientation = LinearLayout.HORIZONTAL
                padding = dip(10)

                setButton = button {
                    // The label follows the starting flag; the receiver later switches it to the
                    // next label once Wi-Fi is reported.
                    if(isWifi) {
                        text = getString(R.string.LoginAndRegister_next)
                    } else {
                        text = getString(R.string.wifi_device_connect)
                    }
                    textColor = Color.WHITE
                    backgroundDrawable = GradientDrawable().apply {
                        cornerRadius = dip(50).toFloat()
                        setColor(getThemeResId())
                    }
                    gravity = Gravity.CENTER
                }.lparams(matchParent, wrapContent){
                    gravity = Gravity.CENTER
                }

            }.lparams(matchParent, wrapContent){
                gravity = Gravity.BOTTOM
                bottomMargin = dip(15)
            }
        }
    }

    override fun updateViews() {
        // Example: started with the extra false, the ring and failure view are hidden and only the
        // button shows; after a broadcast reporting Wi-Fi, this branch shows the ring instead.
        if(isWifi){
            circularRing.visibility = View.VISIBLE
            circularRing.setValue(300)
            promptTv.text = getString(R.string.wifi_device_check)

            setButton.visibility = View.VISIBLE
            connectFail.visibility = View.GONE
        }else{
            circularRing.visibility = View.GONE
            connectFail.visibility = View.GONE

            setButton.visibility = View.VISIBLE
        }

        //点击链接
        setButton.onClick {
            // Both checks must pass: wifiConnected starts from the intent's isWifi and is then
            // set by the receiver after each connectivity broadcast.
            if(ApiConfig.isWifiConnected(this) && isWifiConnected()){
                startActivity(Intent(this, SetWiFiPwdActivity::class.java))
            }else{
                // Reached when either check fails, for instance when the extra said Wi-Fi but
                // ApiConfig no longer reports it.
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                startActivity(intent)

                // The receiver listens while the user is in system Wi-Fi settings; each
                // connectivity change refreshes the flags and redraws through updateViews. It is
                // registered once, and released in onDestroy.
                if (!receiverRegistered) {
                    registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                    receiverRegistered = true
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // super runs first; the receiver is released only if a tap actually registered it.
        if (receiverRegistered) unregisterReceiver(receiver)
    }

    /**
     * Inner, so it can read and write the activity's flags and views directly.
     */
    inner class WiFiStateReceiver: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // Recomputed on every connectivity broadcast, including disconnects, so the flag can
            // fall back to false.
            setWifiConnected(ApiConfig.isWifiConnected(this@ConnectWiFiActivity))

            // Text is changed before updateViews, which shows the ring and the button when Wi-Fi
            // is connected.
            if(isWifiConnected()) setButton.text = getString(R.string.LoginAndRegister_next)

            // Once Wi-Fi is reported connected, isWifi becomes true, so updateViews shows the ring
            // and the button and hides the failure view.
            setWifi(isWifiConnected())
            // updateViews also sets the click listener again, replacing the earlier one with one
            // that uses the same current flags.
            updateViews()
        }

    }
}
