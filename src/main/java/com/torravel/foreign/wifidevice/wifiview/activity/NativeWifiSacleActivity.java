/*
 * Screen that leads the user through putting a WiFi device on the phone's current wireless
 * network. Each onResume reads whether WiFi is connected and redraws the screen from that state,
 * so coming back from the system WiFi settings re-runs the whole check. When connected, a spinner
 * runs while the presenter probes the network: on success the SSID and password form appears, and
 * on failure a dialog offers the WiFi settings or closing the screen. When not connected, a timed
 * animation plays and its end callback (onFinish) swaps in a button that opens the WiFi settings.
 * The Next button passes the trimmed SSID and password to MatchNetworkActivity and closes this
 * screen.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.measure.view.view.AddDeviceActivity;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.foreign.wifidevice.presenter.WiFiDevicePresenter;
import com.torravel.foreign.wifidevice.widget.AnimationView;
import com.torravel.foreign.wifidevice.widget.LVCircularRing;
import com.torravel.foreign.wifidevice.wifiview.util.WifiUtils;
import com.torravel.foreign.wifidevice.wifiview.widget.CustomTextDialog;
import com.yolanda.foreign.R;

/**
 * 检测设备的连接手机wifi情况和给设备联网的界面
 */
public class NativeWifiSacleActivity extends BaseActivity implements AnimationView.AnimationEndListener {

    /**
     * Despite its name this holds whether WiFi is connected, not just switched on. It is read
     * again on every onResume and decides which branch refreshWifiState takes.
     */
    private boolean wifiEnabled;

    @Bind(R.id.titleBar)
    TitleBar titleBar;

    @Bind(R.id.native_wifi_close_text)
    TextView nativeWifiCloseText;
    @Bind(R.id.native_wifi_close)
    LinearLayout nativeWifiClose;
    @Bind(R.id.native_small_wifi)
    ImageView nativeSmallWifi;
    @Bind(R.id.native_wifi_name)
    TextView nativeWifiName;
    @Bind(R.id.native_wifi_checkout)
    TextView nativeWifiCheckout;
    @Bind(R.id.native_wifi_password)
    EditTextWithClear nativeWifiPassword;
    @Bind(R.id.native_wifi_open)
    LinearLayout nativeWifiOpen;
    @Bind(R.id.wifi_btn)
    Button wifiBtn;
    @Bind(R.id.native_wifi_progressbar)
    LVCircularRing progressBar;
    @Bind(R.id.native_wifi_nonsupport_5g)
    TextView nonSupport5G;


    /**
     * Created once per activity instance in the constructor, so every resume reuses it and
     * startWifiCheck replaces its listener each time.
     */
    private WiFiDevicePresenter connectChecker;

    /**
     * Both builders are kept in fields only so onPause can dismiss a dialog that is still showing;
     * each is replaced by a new builder whenever its dialog is shown again.
     */
    private CustomTextDialog.DialogBuilder nonSupportDialog;
    private CustomTextDialog.DialogBuilder badNetworkDialog;


    public NativeWifiSacleActivity(){
        connectChecker=new WiFiDevicePresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.native_wifi_scale_activity;
    }

    @Override
    protected void initView() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the state here rather than once at creation is what lets the screen react after
        // the user returns from the system WiFi settings.
        wifiEnabled= WifiUtils.isWifiConnected(getApplicationContext());
        Logger.debug("wifiScaleLog", new Object[]{"wifiIsOpen=="+wifiEnabled});
        refreshWifiState();
    }

    private void refreshWifiState() {
        // Connected path: an open-ended spinner shows while the network probe runs, and the form
        // is shown later from the presenter's callback. The disconnected path instead plays a
        // timed animation and only reaches showSettingWifi through onFinish.
        if (wifiEnabled) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.startAnimation();
                progressBar.setBarColor(getThemeColor());
            }
            getTitleBar().setCaptionText(getResources().getString(R.string.connect));
            getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
            nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_check));
            nativeWifiClose.setVisibility(View.VISIBLE);
            nativeWifiOpen.setVisibility(View.GONE);
            wifiBtn.setVisibility(View.GONE);

            startWifiCheck();
        } else {
            showConnecting();
            // The listener is registered only on the disconnected path, so only this path's
            // animation end calls onFinish and shows the settings button.
            if (progressBar != null) {
                progressBar.setListener(this);
            }
        }

        getTitleBar().setBackClickListener(new Runnable() {
            @Override
            public void run() {
                // Clearing the animation listener first stops a still-running animation from
                // calling onFinish and redrawing a screen that is about to finish.
                progressBar.setListener(null);
                Intent intent=new Intent(NativeWifiSacleActivity.this, AddDeviceActivity.class);
                startActivity(intent);
                // Finishing after starting AddDeviceActivity removes this screen from the back
                // stack, so pressing back there does not return here.
                finish();
            }
        });
    }

    /*
    联网检测
     */
    private void startWifiCheck(){
        // Both callbacks stop and hide the spinner before changing the screen, so it never stays
        // visible behind the form or the dialog.
        connectChecker.setListener(new WiFiDevicePresenter.NetworkListener() {
            @Override
            public void onNetworkAvailable() {
                if (progressBar != null) {
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                }
                showWifiConfig();
            }

            @Override
            public void onNetworkUnavailable() {
                if (progressBar != null) {
                    progressBar.stopAnimation();
                    progressBar.setVisibility(View.GONE);
                }
                showBadNetworkDialog();
            }
        });
        connectChecker.checkNetwork();
    }


    /*
    连接wifi时的loading
     */
    private void showConnecting(){
        // Same layout as the connected branch, but the animation has a fixed duration. Its end,
        // reported through the listener set in refreshWifiState, leads to onFinish.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.startAnimationWithDuration(600);
            progressBar.setBarColor(getThemeColor());
        }
        getTitleBar().setCaptionText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_check));
        nativeWifiClose.setVisibility(View.VISIBLE);
        nativeWifiOpen.setVisibility(View.GONE);
        wifiBtn.setVisibility(View.GONE);
    }

    private void showWifiConfig(){
        // The null check on the bound layout skips the whole form setup, including both click
        // listeners, when the views are not bound.
        if(nativeWifiOpen!=null){
            //wifi配网
            getTitleBar().setCaptionText(getResources().getString(R.string.wifi_config));
            getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
            showWifiInfo();
            nativeWifiCheckout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system WiFi list. When the user comes back, onResume runs the
                    // check again and refreshes the SSID shown.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
            wifiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(NativeWifiSacleActivity.this,MatchNetworkActivity.class);
                    // Both values are trimmed before sending, so leading or trailing spaces typed
                    // into the password are dropped. Finishing keeps the user from returning to
                    // this form with back.
                    intent.putExtra("wifiName",nativeWifiName.getText().toString().trim());
                    intent.putExtra("password",nativeWifiPassword.getText().toString().trim());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }


    private void showWifiInfo() {
        String wifiName = WifiUtils.getConnectedSsid(getApplicationContext());
        boolean is5gNetwork = false;
        // The check is case-sensitive on the last two characters. For example "Home_5G" has length
        // 7, and substring(5, 7) gives "5G", so the warning is shown. "Home5g" gives "5g" and is
        // not flagged. Names shorter than two characters skip the check.
        if (wifiName.length() >= 2) {
            String s = wifiName.substring(wifiName.length() - 2, wifiName.length());
            if (s.equals("5G")) {
                //提示5G网络有问题
                is5gNetwork = true;
            }
        }
        Drawable drawableCircle = getResources().getDrawable(R.drawable.native_wifi_point);
        Drawable drawableCircle1 = getResources().getDrawable(R.drawable.native_wifi_red_point);
        drawableCircle.setBounds(0, 0, drawableCircle.getMinimumWidth(), drawableCircle.getMinimumHeight());
        drawableCircle1.setBounds(0, 0, drawableCircle1.getMinimumWidth(), drawableCircle1.getMinimumHeight());
        // An empty SSID leaves the name blank with a hint and the 5G note in neutral gray; the
        // flagged 5G case turns the note red and also opens the warning dialog.
        if (wifiName.isEmpty()) {
            nativeWifiName.setText(wifiName);
            nativeWifiName.setHint(getResources().getString(R.string.wifi_name));
            nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_808080));
        } else {

            if (is5gNetwork) {
                nativeWifiName.setText(wifiName);
                nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_f74c31));
                //显示nonSupport5G
                showNonSupport5gDialog();
            } else {
                nativeWifiName.setText(wifiName);
                nonSupport5G.setTextColor(getResources().getColor(R.color.color_gray_808080));
            }
        }
        wifiBtn.setVisibility(View.VISIBLE);
        wifiBtn.setText(getResources().getString(R.string.LoginAndRegister_next));
        wifiBtn.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 80.0F));
        nativeWifiClose.setVisibility(View.GONE);
        nativeWifiOpen.setVisibility(View.VISIBLE);
        // Masks the typed password. This runs on every showWifiInfo call, so the field is masked
        // again each time the form is rebuilt.
        nativeWifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        nativeWifiCheckout.setBackground(DrawableUtils.createStrokeDrawable(60.0F, getThemeColor(), 2));
        nativeWifiCheckout.setTextColor(getThemeColor());

    }

    //显示非支持5G频率的设备（弹框提示）
    private void showNonSupport5gDialog() {
        // The first-click callback opens the WiFi settings so the user can switch networks, and
        // the second-click callback closes the screen.
        nonSupportDialog = new CustomTextDialog.DialogBuilder();
        nonSupportDialog.setContent(getResources().getString(R.string.nonsupport_wifi))
                .setThemeColor(getThemeColor())
                .setClickListener(new CustomTextDialog.DialogClickListener() {
                    @Override
                    public void onFirstClick() {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onSecondClick() {
                        finish();
                    }
                });
        nonSupportDialog
                .setButtonTexts(new String[]{getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure)})
                .setContext(getHostContext())
                .build().show();
    }

    /*
    显示连接wifi按钮
     */
    private void showSettingWifi(){
        // Shown when WiFi is not connected; its button only opens the system WiFi settings, and
        // the next onResume re-evaluates the connection.
        getTitleBar().setCaptionText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // Only this text view is null-checked here, while the other bound views are used directly.
        if (nativeWifiCloseText != null) {
            nativeWifiCloseText.setText(getResources().getString(R.string.wifi_device_net));
        }
        wifiBtn.setVisibility(View.VISIBLE);
        wifiBtn.setText(getResources().getString(R.string.setting_wifi));
        wifiBtn.setBackground(DrawableUtils.createRoundDrawable(getThemeColor(), 80.0F));
        nativeWifiClose.setVisibility(View.VISIBLE);
        nativeWifiOpen.setVisibility(View.GONE);
        wifiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
    }

    /**
     * 播放完毕显示链接wifi按钮
     */
    @Override
    public void onFinish() {
        // Called when the timed animation from showConnecting ends. It hides the ring and switches
        // to the settings prompt.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        showSettingWifi();
    }

    /*
    检测wifi不可用弹框
     */
    private void showBadNetworkDialog() {
        // Same two callbacks as the 5G dialog: the first opens the WiFi settings, whose return
        // re-runs the check through onResume, and the second finishes the activity.
        badNetworkDialog = new CustomTextDialog.DialogBuilder();
        badNetworkDialog.setContent( getResources().getString(R.string.current_network_status_bad))
                .setThemeColor(getThemeColor())
                .setClickListener(new CustomTextDialog.DialogClickListener() {
                    @Override
                    public void onFirstClick() {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onSecondClick() {
                        finish();
                    }
                });
        badNetworkDialog
                .setButtonTexts(new String[]{getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure)})
                .setContext(getHostContext())
                .build().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            // Stops the ring's animation when the activity is destroyed, for example when a back
            // action or a dialog finishes it mid-animation.
            progressBar.stopAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dialogs are dismissed whenever the screen leaves the foreground, such as when a dialog
        // button opens the settings. On return, onResume runs the check again and shows a new
        // dialog only if the condition still holds.
        if (nonSupportDialog != null) {
            nonSupportDialog.dismiss(true);
        }
        if(badNetworkDialog!=null){
            badNetworkDialog.dismiss(true);
        }

    }
}
