/*
 * Builds a 300dp-wide white dialog that invites the user to connect either Google Fit or Fitbit,
 * with the fitbit flag choosing the image, message, button label and the activity launched. The
 * layout is assembled in the constructor with Anko builders and set as the content view, so the
 * dialog is complete once constructed. The connect button starts the chosen activity and
 * dismisses, reporting onConfirm to the optional listener only for Google Fit, while the skip text
 * reports onSkip and dismisses.
 */
package com.torravel.foreign.other.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.torravel.foreign.system.view.activity.FitBitActivity
import com.torravel.foreign.system.view.activity.GoogleFitActivity
import com.torravel.health.style.setBodyStyle
import com.torravel.health.style.setButtonStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class ConnectDialog @JvmOverloads constructor(context:Context, color:Int, private val fragmentActivity: FragmentActivity, val fitbit:Boolean =false, val listener:DialogCallback?=null, style:Int= R.style.myDialogTheme) : Dialog(context,style){
    init {
        val l = context.verticalLayout {
            backgroundColor = Color.WHITE

            // Gives the root a 300dp width, with height following the stacked children.
            layoutParams = ViewGroup.LayoutParams(dip(300),ViewGroup.LayoutParams.WRAP_CONTENT)

            imageView{
                if(!fitbit){
                    imageResource = R.drawable.google_fit_image
                }else{
                    imageResource = R.drawable.fitbit_image_and_text
                }

            }.lparams{
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = dip(25)
            }

            textView{
                setBodyStyle()
                gravity = Gravity.CENTER_HORIZONTAL
                visibility = View.GONE

            }.lparams{
                topMargin = dip(15)
                horizontalMargin = dip(20)
            }

            textView {
                setBodyStyle()
                if(fitbit){
                    text = context.resources.getText(R.string.fitbit_pass_due)
                }else{
                    text = context.resources.getText(R.string.googlefit_connect_fail)
                }

                gravity = Gravity.CENTER_HORIZONTAL
            }.lparams{
                topMargin = dip(25)
                horizontalMargin = dip(20)
            }

            button{
                // A 22dp corner radius on the 45dp-tall button set below rounds its ends into a
                // near pill shape.
                setButtonStyle(backgroundColor = color,textColor = Color.WHITE, cornerRadius = dip(22))
                padding = 0
                gravity = Gravity.CENTER

                if(!fitbit){
                    text = context.resources.getText(R.string.connect_to_google_fit)
                }else{
                    text = context.resources.getText(R.string.connect_to_fitbit)
                }

                // Only the Google Fit path calls onConfirm, and the Fitbit path just launches its
                // activity; both then dismiss the dialog.
                onClick {
                    if(!fitbit){
                        context.startActivity(GoogleFitActivity.createIntent(context))
                        listener?.onConfirm()
                    }else{
                        context.startActivity(FitBitActivity.createIntent(context))
                    }
                    dismiss()
                }
            }.lparams(matchParent,dip(45)){
                topMargin = dip(20)
                horizontalMargin = dip(25)
            }

            // Tappable skip link that notifies onSkip when a listener was given, then closes the
            // dialog.
            textView{
                setBodyStyle()
                text = context.resources.getText(R.string.skip)
                onClick {
                    listener?.onSkip()
                    dismiss()
                }
            }.lparams{
                topMargin = dip(10)
                bottomMargin = dip(20)
                gravity = Gravity.CENTER_HORIZONTAL
            }

        }
        setContentView(l)

        // A back press or a touch outside closes the dialog without calling either listener
        // method.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }
}
