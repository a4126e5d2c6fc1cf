/*
 * Runs the Bluetooth device-binding screen, a title bar above a full-height ScanWaveView that
 * shows devices found by ScanDevicePresenter. The presenter is given this activity as its
 * MeasureDetailView. initView builds the layout and stores the title bar and wave view. initData
 * then configures and creates the presenter, and onResume, onPause and onDestroy forward to it.
 * The view callbacks start and stop the wave animation and add found devices, and a tapped device
 * goes back to the presenter through rememberDevice. Several exits return to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.torravel.foreign.measure.view.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import com.dravanex.qnble.util.BluetoothHelper
import com.umeng.analytics.MobclickAgent
import com.torravel.foreign.main.view.activity.MainActivity
import com.torravel.foreign.measure.ble.MeasureDetailView
import com.torravel.foreign.measure.ble.ScanDevicePresenter
import com.torravel.foreign.measure.widget.ScanWaveView
import com.torravel.foreign.other.toast.ToastUtil
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.torravel.foreign.system.settings.UserSettings
import com.torravel.health.base.TitleBarViews
import com.yolanda.foreign.R
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.onClick
import org.jetbrains.anko.relativeLayout

class BindDeviceActivity : TitleBarViews(), MeasureDetailView {

    /**
     * The Bluetooth prompt is built on the first refreshList that finds an adapter and is reused
     * after that, and a dialog that is already showing is not shown again.
     */
    private var dialog: Dialog? = null

    val presenter = ScanDevicePresenter(this)

    lateinit var bleWaveView: ScanWaveView


    companion object {

        @JvmField
        val scanTag = "bind_device_activity_scan"

        fun createIntent(context: Context) = Intent(context, BindDeviceActivity::class.java)
    }

    override fun initView() {
        relativeLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = Color.WHITE

            // Stored on the activity so that below(titleBar!!) here and the back-button hook in
            // initData can reach it, and both would throw without this assignment.
            this@BindDeviceActivity.titleBar = titleBar {
                // RelativeLayout rules refer to siblings by id, so the wave view's below rule
                // depends on this id.
                id = R.id.titleBar
                title = context.resources.getString(R.string.bind_device)
                setRightIcon(R.drawable.bind_device_image)
                setLeftClickListener(Runnable {
                    startActivity(MyDeviceActivity.createIntent(context))
                })
                setRightClickAction {
                    val intent = MainActivity.createIntent(context)
                    // Closes the activities above an existing MainActivity in the task, including
                    // this one.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
            bleWaveView = ScanWaveView(context, getThemeColor()).lparams(matchParent, matchParent) {
                alignParentBottom()
                below(titleBar!!)
            }
            bleWaveView.clickListener = {
                presenter.rememberDevice(it)
            }
            addView(bleWaveView)
        }
    }

    override fun initData() {
        // Both settings are made before presenter.onCreate, so that call already sees new devices
        // allowed and this screen's scan tag.
        this.presenter.allowNewDevice = true
        this.presenter.scan_id = scanTag
        this.presenter.onCreate()
        // Overrides the title bar's back action to open MainActivity on tab -1 and close this
        // screen, and it relies on initView having set titleBar.
        titleBar!!.backBtn.onClick {
            val intent = MainActivity.createTabIntent(this, -1).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
            startActivity(intent)
            finish()
        }
    }

    override fun showLoading() {
        bleWaveView.startWaves()
    }

    override fun hideLoading() {
        bleWaveView.stopWaves()
    }

    override fun refreshList() {
        val adapter = BluetoothHelper.getBluetoothAdapter(ctx)
        if (adapter == null) {
            // the device has no Bluetooth hardware
            ToastUtil.showToast(ctx, R.string.current_device_not_support_bluetooth)
        } else {
            // ask the user to switch Bluetooth on
            if (dialog == null) {
                dialog = MessageDialog.Builder()
                        .setMessageRes(R.string.BLEPoweredOff)
                        .setButtonIds(R.string.sure)
                        .setContext(ctx)
                        .setListener(object : BaseDialog.OnButtonClickListener {
                            override fun onClick2(which: Int) {
                                // The button turns the Bluetooth adapter on directly instead of
                                // opening system settings.
                                adapter.enable()
                            }
                        })
                        .build()
            }
            if (dialog != null) {
                if (!dialog!!.isShowing) {
                    dialog?.show()
                }
            }
            // Stops the animation each time this branch runs, whether the dialog was just shown or
            // already open.
            bleWaveView.stopWaves()
        }
    }

    override fun showEmptyState() {
        // With nothing found, the screen opens MainActivity on tab 0 and closes itself.
        var intent = MainActivity.createTabIntent(this, 0).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        startActivity(intent)
        finish()
    }

    override fun showDeviceData(scanDevice: UserSettings) {
        bleWaveView.addDevice(scanDevice)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = MainActivity.createIntent(this)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // Umeng page timing: onPageStart here pairs with onPageEnd under the same name in onPause.
        MobclickAgent.onPageStart("BindDeviceActivity")
        MobclickAgent.onResume(this)
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd("BindDeviceActivity")
        MobclickAgent.onPause(this)
        presenter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
