/*
 * Shows an add-device screen with a title bar and two tappable cards stacked below it. The title
 * bar's right-hand cancel text closes the screen. The first card opens BindDeviceActivity through
 * its createIntent factory. The second card starts NativeWifiSacleActivity directly. Both cards
 * use the lazily built rounded background in bg, so the theme colour is read the first time
 * initView reaches a card.
 */
package com.torravel.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import com.torravel.foreign.wifidevice.wifiview.activity.NativeWifiSacleActivity
import com.torravel.health.base.TitleBarViews
import com.torravel.health.style.setTextSizeAndColor
import com.yolanda.foreign.R
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class AddDeviceActivity: TitleBarViews() {


    companion object {
        /**
         * Builds a plain explicit intent with no extras, and the caller starts it.
         */
        fun createIntent(context: Context):Intent{
            val intent=Intent(context,AddDeviceActivity::class.java)
            return intent
        }
    }

    override fun initView() {
        verticalLayout {
            titleBar {
                title=getString(R.string.add_device)
                setRightText(getString(R.string.cancel))
                setRightClickListener(Runnable {
                    finish()
                })
            }
            relativeLayout {
                gravity=Gravity.CENTER_VERTICAL
                // The first read of bg happens here and runs the lazy block, so getThemeColor is
                // called during initView, not when the activity is constructed.
                background=bg
                imageView {
                    setImageResource(R.drawable.add_device_blue_image)
                }.lparams {
                    centerHorizontally()
                    topMargin=dip(25)
                }
                textView {
                    text=getString(R.string.add_ble_device)
                    setTextSizeAndColor(17F,Color.WHITE)
                }.lparams {
                    centerHorizontally()
                    alignParentBottom()
                    bottomMargin=dip(25)
                }
                onClick {
                    context.startActivity(BindDeviceActivity.createIntent(context))
                }
            }.lparams(matchParent,dip(120)) {
                topMargin=dip(15)
                horizontalMargin=dip(10)
            }
            relativeLayout {
                gravity=Gravity.CENTER_VERTICAL
                background=bg
                imageView {
                    setImageResource(R.drawable.add_device_wifi_image)
                }.lparams {
                    centerHorizontally()
                    topMargin=dip(25)
                }
                textView {
                    text=getString(R.string.add_wifi_device)
                    setTextSizeAndColor(17F,Color.WHITE)
                }.lparams {
                    centerHorizontally()
                    alignParentBottom()
                    bottomMargin=dip(25)
                }
                onClick {
                    startActivity(Intent(ctx,NativeWifiSacleActivity::class.java))
                }
            }.lparams(matchParent,dip(120)) {
                topMargin=dip(15)
                horizontalMargin=dip(10)
            }
        }
    }


    /**
     * A solid fill in the theme colour with 5dp corners, converted to pixels for the screen
     * density. This one instance is assigned as the background of both cards.
     */
    val bg by lazy {
        val p= GradientDrawable()
        p.setColor(getThemeColor())
        p.cornerRadius=dip(5).toFloat()
        p
    }

    override fun initData() {

    }
}
