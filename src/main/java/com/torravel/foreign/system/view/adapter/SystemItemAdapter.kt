/*
 * Feeds a RecyclerView settings list with two kinds of rows, built by a factory lambda that picks
 * a holder from the view type. The second lambda sets that type: SystemItem data get a row with an
 * icon, a title, an arrow, a new-version badge and a sound switch, and any other data get a logout
 * button row. Row clicks send the item's titleRes to the presenter, and the sound switch saves its
 * state in AppConfig and SoundSetting. Attach and detach events go to the holder's onShow and
 * onHide.
 */
package com.torravel.foreign.system.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.torravel.foreign.adapter.BaseListAdapter
import com.torravel.foreign.adapter.ViewHolder
import com.torravel.foreign.domain.util.cache.CacheHelper
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.measure.LanguageUtils
import com.torravel.foreign.other.image.BitmapUtils
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.other.widget.switchbutton.SwitchButton
import com.torravel.foreign.system.model.SoundSetting
import com.torravel.foreign.system.model.SystemItem
import com.torravel.foreign.system.feedback.SystemPresenter
import com.torravel.foreign.system.view.activity.NewSystemActivity
import com.torravel.foreign.system.view.settings.ColorPaletteView
import com.torravel.health.style.setButtonStyle
import com.torravel.health.style.setTitleStyle
import com.yolanda.foreign.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.onClick
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView

/**
 * 系统设置列表适配器
 */
class SystemItemAdapter(private val themeColor:Int, private val presenter: SystemPresenter) :BaseListAdapter<Any,Any>(emptyList(),{
    /**
     * The type here is the one the second lambda gives SystemItem data, so this holder is only
     * ever bound to SystemItem values.
     */
    if (it == NewSystemActivity.VIEW_TYPE_HEADER){
        object :ViewHolder<SystemItem>(){
            lateinit var  iconIv:ImageView
            lateinit var nameTv:TextView
            lateinit var arrowIv:ImageView
            lateinit var newVersionIv:ImageView
            lateinit var soundBtn:SwitchButton
            lateinit var itemLayout:ViewGroup
            override fun onShow() {

            }

            override fun onHide() {

            }

            override fun createView(context: Context): View {
                // itemLayout is kept so bindData can put the click listener on the whole row.
                // Inside this 50dp FrameLayout each child is placed by gravity and margin: the
                // name starts at 50dp to clear the icon at 15dp, and the badge ends at 50dp to sit
                // left of the arrow at 15dp.
                itemLayout = context.frameLayout {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip(50))
                    backgroundColor = Color.WHITE
                    iconIv=imageView {
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(15)
                    }
                    nameTv=textView {
                        setTitleStyle()
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL
                        marginStart = dip(50)
                    }
                    arrowIv=imageView {
                        imageResource = R.drawable.system_item_arrow
                    }.lparams {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd = dip(15)
                    }

                    newVersionIv=imageView{
                        imageResource = R.drawable.system_new_version
                        visibility = View.GONE
                    }.lparams {
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginEnd=dip(50)
                    }
                    // The switch is built with its constructor, not the DSL, so it is only
                    // attached by the addView call below; it starts hidden, and bindData shows it
                    // for the voice row alone.
                    soundBtn=SwitchButton(context).apply {
                        visibility = View.GONE
                        setThemeColor(themeColor)
                        // The saved voice_switch value, true if absent, is copied into the shared
                        // SoundSetting flag here, so the flag and the switch agree before any
                        // toggle.
                        SoundSetting.enabled = AppConfig.getExistingInstance().getBoolean("voice_switch",true,true)
                        setChecked(SoundSetting.enabled)
                        setChangeListener(object: SwitchButton.OnChangeListener {
                            override fun onSwitchChanged(state: Boolean) {
                                // The in-memory flag and the stored value change together; commit
                                // writes the preference at once rather than in the background.
                                SoundSetting.enabled = state
                                with(AppConfig.getExistingInstance().editPersistent()){
                                    putBoolean("voice_switch",state)
                                    commit()
                                }
                            }

                            override fun onSwitchChanged(identifier: Int, state: Boolean) {

                            }

                        })
                    }.lparams {
                        gravity = Gravity.CENTER_VERTICAL or Gravity.END
                        marginEnd = dip(15)
                    }
                    addView(soundBtn)

                }
               return itemLayout
            }

            override fun bindData(data: SystemItem, position: Int) {
                // The theme colour is read again on each bind, defaulting to colorLightGreen,
                // whereas createView used the constructor's themeColor. A theme changed after the
                // row was built therefore shows on the next bind.
                val color = AppConfig.getExistingInstance().getInt("theme_color", ColorPaletteView.colorLightGreen, true)
                soundBtn.setThemeColor(color)
                // In Arabic the arrow becomes the back drawable tinted with the theme colour; in
                // any other language it is reset to the plain arrow, which a reused holder needs.
                if (LanguageUtils.isArabic()){
                    arrowIv.setImageBitmap(BitmapUtils.tintedBitmap(context, R.drawable.title_bar_logo_back, color))
                }else{
                    arrowIv.setImageResource(R.drawable.system_item_arrow)
                }
                // Each branch sets all three views because holders are reused. A holder bound to
                // the voice row and then to the about row would otherwise keep its switch visible
                // and its arrow hidden.
                when(data.titleRes){//除去关于是否有新版本，其他都需要隐藏
                    R.string.SystemViewController_about ->{
                        // The about row shows its badge only while key_new_version is stored as
                        // true; it defaults to false.
                        var hasNewVersion = AppConfig.getExistingInstance().getBoolean("key_new_version",false,true)
                        newVersionIv.visibility = if (hasNewVersion) View.VISIBLE else View.GONE
                        arrowIv.visibility = View.VISIBLE
                        soundBtn.visibility = View.GONE
                    }
                    R.string.measure_voice -> {
                        arrowIv.visibility = View.GONE
                        soundBtn.visibility = View.VISIBLE
                        newVersionIv.visibility = View.GONE
                    }
                    else ->{
                        arrowIv.visibility = View.VISIBLE
                        soundBtn.visibility = View.GONE
                        newVersionIv.visibility = View.GONE
                    }
                }
                iconIv.setImageResource(data.iconRes)
                nameTv.setText(context.getString(data.titleRes))
                // The listener is replaced on every bind, so it always sends the titleRes of the
                // item now shown and not of an earlier one.
                itemLayout.setOnClickListener {
                    presenter.onItemClick(data.titleRes)
                }
            }

            // The list adapter puts its own row click listener on the row after bindData; it
            // lands here, so a row click still reaches the presenter.
            override fun notifyListener(data: SystemItem, index: Int) {
                presenter.onItemClick(data.titleRes)
            }

        }
    }else{
        // All non-SystemItem data lands here; bindData ignores the value and only restyles the
        // button.
        object :ViewHolder<String>(){
            lateinit var logoutBtn:Button
            override fun createView(context: Context): View {
                return createLogoutLayout(context)
            }

            override fun bindData(data: String, position: Int) {
                val color = AppConfig.getExistingInstance().getInt("theme_color", ColorPaletteView.colorLightGreen, true)
                // The button is restyled with the stored theme colour, which can differ from the
                // constructor's themeColor used when the layout was built.
                logoutBtn.setButtonStyle(color,Color.WHITE)
            }

            /**
             * logoutBtn is lateinit and set only here, so createView must run before bindData
             * touches it.
             */
            fun createLogoutLayout(context: Context): RelativeLayout {
                return context.relativeLayout {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,dip(80))
                    logoutBtn=button {
                        padding = 0
                        text = context.getString(R.string.MyViewController_logout)
                        setButtonStyle(themeColor,Color.WHITE)
                        onClick {
                            // A click opens a confirmation dialog, and only onOtherButton does
                            // anything. It removes the push alias with sequence 1, stops push,
                            // drops the cached user list and sends a local logout broadcast.
                            // Whatever receives kit_new_action_user_logout must do the rest, since
                            // this adapter does not navigate.
                            MessageDialog.Builder().setMessage(context.getString(R.string.MyViewController_doLogOut)).setContext(context)
                                    .setListener(object : BaseDialog.ButtonClickAdapter(){
                                        override fun onOtherButton() {
                                            JPushInterface.deleteAlias(context.applicationContext,1)
                                            JPushInterface.stopPush(context.applicationContext)
                                            CacheHelper.getInstance(context).remove("key_cache_user_list")
                                            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("kit_new_action_user_logout"))
                                        }
                                    }).build().show()
                        }
                    }.lparams(width = dip(310),height = dip(42)) {
                        // The button is fixed at 310dp by 42dp and centred in its 80dp row, with
                        // 20dp side margins.
                        horizontalMargin = dip(20)
                        gravity = Gravity.CENTER
                    }
                }
            }

        }
    }
},{ data, _ ->
    if (data is SystemItem) NewSystemActivity.VIEW_TYPE_HEADER else NewSystemActivity.VIEW_TYPE_ITEM
}) {

    // Only BaseListAdapter.ItemHolder wrappers carry an inner holder; nothing happens if it is
    // null, and for the settings rows onShow is empty.
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseListAdapter.ItemHolder<*>){
            holder.viewHolder?.onShow()
        }
    }

    // This mirrors attach with onHide; the logout holder's onHide is not overridden here.
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is BaseListAdapter.ItemHolder<*>){
            holder.viewHolder?.onHide()
        }
    }

}
