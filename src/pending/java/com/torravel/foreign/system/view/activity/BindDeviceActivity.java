/*
 * Screen that scans for nearby BLE devices, shows them on a BleWaveView, and binds or connects
 * through BindDevicePresenter. The presenter drives the screen through the BindDeviceView
 * callbacks, which set the title, the button text and the wave's state. The activity forwards
 * clicks, device taps and the onResume, onPause and onDestroy events to the presenter. The bound
 * flag decides what the main button does next.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.system.component.SystemComponent;
import com.torravel.foreign.system.model.device.BleDevice;
import com.torravel.foreign.system.presentation.impl.BindDevicePresenter;
import com.torravel.foreign.system.view.iview.BindDeviceView;
import com.torravel.foreign.system.view.widget.BleWaveView;
import com.yolanda.foreign.R;

import javax.inject.Inject;

public class BindDeviceActivity extends BaseActivity implements BindDeviceView, BleWaveView.OnDeviceClickListener {
    @Bind(R.id.titleTv)
    TextView titleTv;
    @Bind(R.id.bleWaveView)
    BleWaveView bleWaveView;
    @Bind(R.id.bindBtn)
    HasBgButton bindBtn;
    @Bind(R.id.howToBindTv)
    TextView howToBindTv;
    @Bind(R.id.bottomDescTv)
    TextView bottomDescTv;

    @Inject
    BindDevicePresenter presenter;

    boolean bound = false;// 如果aciton绑定了,按钮再点击一次就是跳转到主界面了;

    /**
     * With CLEAR_TOP, if an instance of this activity is already in the task, the activities above
     * it are finished.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, BindDeviceActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.measure_bind_device;
    }

    /**
     * Fills presenter, which initView uses, so injection must have happened before initView runs.
     */
    @Override
    protected void initInjector() {
        SystemComponent
                .builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        bindBtn.setBgStyle(getContext().getResources().getColor(R.color.color_gray_333333), Color.WHITE, 0);
        setBottomDesc(getResources().getString(R.string.DetectionViewController_PS));
        bleWaveView.setOnDeviceClickListener(this);

        // The view is attached before startScan so that scan results can reach this screen.
        presenter.attachView(this);
        //开始搜索了
        presenter.startScan();
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Until bound is set, a press asks the presenter to bind. After showBoundState has set bound,
     * a press opens MainActivity with argument 0.
     */
    @OnClick(R.id.bindBtn)
    public void onClickBindBtn() {
        //绑定了就点了就是主界面了
        if (bound) {
            startPage(MainActivity.newIntent(getContext(), 0));
        } else {
            presenter.bindDevice();
        }

    }

    @Override
    public void showBoundState() {
        bound = true;
        setTitleText(getResources().getString(R.string.system_bind_device_title));
        setButtonText(getResources().getString(R.string.DetectionViewController_notBound));
        bleWaveView.startScan();
    }

    @Override
    public void stopWave() {
        bleWaveView.refreshView();
    }

    /**
     * Clears bound, so the next button press goes back to presenter.bindDevice.
     */
    @Override
    public void showBluetoothClosed() {
        bound = false;
        setTitleText(getResources().getString(R.string.system_bind_device_open_bluetooth_title));
        setButtonText(getResources().getString(R.string.system_open_blue_tooth));
        bleWaveView.refreshView();
    }

    /**
     * Each device reported by the presenter is added to the wave view; refreshWave only redraws
     * it.
     */
    @Override
    public void setDevice(BleDevice bleDevice) {
        bleWaveView.addDevice(bleDevice);
    }

    @Override
    public void refreshWave() {
        bleWaveView.invalidate();
    }

    public void setTitleText(String titleText) {
        titleTv.setText(titleText);
    }

    public void setButtonText(String btnText) {
        bindBtn.setText(btnText);
    }

    public void setBottomDesc(String descText) {
        bottomDescTv.setText(descText);
    }

    /**
     * Called by BleWaveView when a shown device is tapped, through the listener registered in
     * initView. The device goes straight to the presenter.
     */
    @Override
    public void connectDevice(BleDevice device) {
        presenter.connectDevice(device);
    }

    /**
     * The lifecycle is mirrored to the presenter: resume here, pause in onPause and release in
     * onDestroy, each after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }
}
