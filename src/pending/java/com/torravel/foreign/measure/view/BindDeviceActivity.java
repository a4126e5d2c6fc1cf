/*
 * Screen that shows nearby scales on an animated wave view while scanning, acting as the view for
 * BindDevicePresenter. initViews builds the layout in code: a title bar with back and right
 * actions, then a BleWaveView whose clicks go to a listener. The presenter drives the screen
 * through the BindDeviceView callbacks, starting or stopping the animation, adding found devices,
 * redrawing, warning when Bluetooth is off, and finally opening the main screen and closing this
 * one.
 */
package com.torravel.foreign.measure.view;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.torravel.foreign.base.BasePresenter;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.presenter.BindDevicePresenter;
import com.torravel.foreign.measure.presenter.BindDeviceView;
import com.torravel.foreign.measure.widget.BleWaveView;
import com.torravel.foreign.other.util.ToastMaker;
import com.torravel.foreign.other.widget.dialog.BaseDialog;
import com.torravel.foreign.other.widget.dialog.MessageDialog;
import com.torravel.foreign.system.model.device.ScanDevice;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.health.base.BackButtonClickListener;
import com.torravel.health.base.KotlinActivity;
import com.torravel.health.base.ViewFactories;
import com.yolanda.foreign.R;

import e.a.a.ax;
import e.a.a.bu;
import e.a.a.ca;
import e.a.a.cc;
import e.a.a.co;

public final class BindDeviceActivity extends KotlinActivity
  implements BindDeviceView
{
  public BleWaveView bleWaveView;
  /**
   * The presenter is created with this activity as its view during field initialisation, so it
   * already exists when initViews runs.
   */
  private final BindDevicePresenter presenter = new BindDevicePresenter((BindDeviceView) this);
  public static final BindDeviceActivity.Launcher companion = new BindDeviceActivity.Launcher();
  
  public BindDevicePresenter getPresenter()
  {
    return this.presenter;
  }
  
  @Override
  public BasePresenter getBasePresenter()
  {
    return (BasePresenter)getPresenter();
  }
  
  @Override
  public void initViews()
  {
    View view = (View) ax.a.d().a(this);
    co layout = (co) view;
    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the root fills the window in both directions.
    layout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    cc.a((View) layout, -1);
    ViewManager manager = (ViewManager) layout;
    // 标题栏
    View titleBarView = (View) ViewFactories.TitleBarFactory.getFactory().a(e.a.a.a.a_2.a_5.a(manager));
    TitleBar bar = (TitleBar) titleBarView;
    String string = bar.getContext().getResources().getString(R.string.bind_device);
    bar.setTitleText(string);
    bar.setRightImage(R.drawable.bind_device_image);
    bar.setBackAction(new BackActionListener(bar, this));
    bar.setRightAction(new RightActionListener(bar, this));
    e.a.a.a.a_2.a_5.a(manager, titleBarView);
    TitleBar titleBar = (TitleBar) titleBarView;
    titleBar.setId(R.id.titleBar);
    titleBar.setThemeColor(themeColor());
    // The height set while building the view is replaced by the title bar's own TITLE_BAR_HEIGHT.
    titleBar.getLayoutParams().height = titleBar.getTITLE_BAR_HEIGHT();
    // 没有自定义返回动作时使用默认的返回按钮点击处理
    if (!titleBar.getBackBtnFlag()) {
      ca.a((View) titleBar.getBackBtn(), new BackButtonClickListener(this));
    }
    setTitleBar(titleBar);
    // 蓝牙扫描波纹视图
    Context context = layout.getContext();
    int color = themeColor();
    // bleWaveView is only assigned here, so the animation, device and redraw callbacks below rely
    // on initViews having run first.
    bleWaveView = (BleWaveView) layout.a((View) new BleWaveView(context, color),
        bu.a(), bu.a(), new WaveViewLayoutParamsInit(this));
    bleWaveView.setClickListener(new WaveViewClickListener(this));
    layout.addView((View) bleWaveView);
    e.a.a.a.a_2.a_5.a(this, view);
  }
  
  @Override
  public void startScan()
  {
    getPresenter().startScan();
  }
  
  @Override
  public void startWaveAnimation()
  {
    bleWaveView.startAnimation();
  }
  
  @Override
  public void stopWaveAnimation()
  {
    bleWaveView.stopAnimation();
  }
  
  @Override
  public void onBluetoothDisabled()
  {
    // When no adapter comes back, only a toast saying Bluetooth is unsupported is shown; otherwise
    // a one-button dialog says Bluetooth is off and its listener is given the adapter.
    BluetoothAdapter adapter = com.c.a.a.a_2.a((Context)this);
    if (adapter == null)
    {
      ToastMaker.show((Context)this, R.string.current_device_not_support_bluetooth);
    }
    else
    {
      new MessageDialog.DialogBuilder().setContent(R.string.BLEPoweredOff).setButtonTexts(new int[] { R.string.sure }).setContext((Context)this).setButtonClickListener((BaseDialog.OnButtonClickListener)new BluetoothDisabledListener(adapter)).build().show();
      
      // The wave animation is stopped only in the dialog branch; the toast branch leaves it as it
      // was.
      bleWaveView.stopAnimation();
    }
  }
  
  @Override
  public void onDeviceFound(ScanDevice scanDevice)
  {
    bleWaveView.addScanDevice(scanDevice);
  }
  
  @Override
  public void refreshWaveView()
  {
    bleWaveView.invalidate();
  }
  
  @Override
  public void goToMain()
  {
    // Opens the main screen with argument 0 and finishes this activity, so going back does not
    // return to the bind screen.
    startActivity(MainActivity.createIntent((Context)this, 0));
    finish();
  }
  
  public static final class Launcher
  {
    /**
     * With a private constructor the static companion is the only Launcher; callers use
     * companion.createIntent(context) to get an intent for this screen.
     */
    private Launcher() {}
    
    public final Intent createIntent(Context context)
    {
      return new Intent(context, BindDeviceActivity.class);
    }
  }
}
