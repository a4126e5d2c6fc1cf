/*
 * Runs the screen that puts a device onto the Wi-Fi network chosen earlier and then identifies it.
 * The SSID and password from the launching intent go to the shared pair manager while a timer
 * drives a circular progress wheel. When the manager reports the device's MAC, the presenter is
 * asked to fetch the device: showDevice moves on to weight registration, and showError or a
 * timeout switches to a failure layout. The timer, its task and the progress counter are shared by
 * all these paths and cancelled on failure, on showDevice and in onDestroy. The pairFailed and
 * identifyFailed flags decide what the retry button repeats.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.applog.util.LogUtils;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.titlebar.TitleBar;
import com.torravel.foreign.user.view.activity.PrivacyPolicyActivity;
import com.torravel.foreign.user.view.activity.RegisterWeightActivity;
import com.torravel.foreign.wifidevice.pair.PairListener;
import com.torravel.foreign.wifidevice.pair.ScanResult;
import com.torravel.foreign.wifidevice.pair.WifiDeviceProvider;
import com.torravel.foreign.wifidevice.pair.WifiPairManager;
import com.torravel.foreign.wifidevice.presenter.WiFiDevicePresenter;
import com.torravel.foreign.wifidevice.view2.WiFiDeviceView;
import com.torravel.foreign.wifidevice.wifiview.widget.CustomTextDialog;
import com.torravel.foreign.wifidevice.wifiview.widget.ProgressWheel;
import com.yolanda.foreign.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is both the pair manager's listener and the presenter's view, so pairing and
 * identification results land in the same activity and share its fields.
 */
public class PairNetWifiActivity extends BaseActivity implements WiFiDeviceView, PairListener {
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;
    @Bind(R.id.wifiStatusTv)
    TextView mWifiStatusTv;
    @Bind(R.id.curwifiName)
    TextView mCurWifiName;
    @Bind(R.id.resetConnectLy)
    LinearLayout mResetConnectLy;
    @Bind(R.id.check_now)
    TextView mCheckNow;
    @Bind(R.id.pair_net_failed_hint)
    LinearLayout mPairNetFailedHint;
    @Bind(R.id.pair_net_again)
    Button mPairNetAgain;
    @Bind(R.id.progressBarThree)
    ProgressWheel mProgressWheel;
    @Bind(R.id.wifi_pair_fail_iv)
    ImageView mWifiPairFailIv;
    @Bind(R.id.progress_text)
    TextView mProgressText;


    /**
     * Filled in readIntentExtras and passed as they are to startPair; wifiName is also compared
     * with the connected SSID in the receiver.
     */
    private String wifiName;
    private String wifiPassword;
    private WifiPairManager wifiPairManager;
    private WiFiDevicePresenter wifiIdentifier;
    /**
     * Colon-separated MAC set in onMacReceived. If it is already non-blank when startPairing runs,
     * pairing is skipped and identification starts directly.
     */
    private String wifiMac;
    /**
     * 进度条的定时器
     */
    private Timer timer = null;

    /**
     * Rebuilt after each cancel because a cancelled TimerTask or Timer cannot be scheduled again.
     * That is why every stop path also nulls both fields.
     */
    private TimerTask progressTask;

    /**
     * Wheel position in degrees, from 0 to 360, advanced one degree per tick. At 166 ms per tick a
     * full turn from 0 takes about 360 × 166 ms ≈ 59.8 s.
     */
    private int progress = 0;
    /**
     * Set by onPairTimeout; tells the retry button to rerun the whole pairing.
     */
    private boolean pairFailed = false;
    private boolean connectRetryFlag = false;
    /**
     * Set when the Wi-Fi change dialog is first shown, so later disconnect or SSID broadcasts
     * don't open it again. Nothing in this class clears it.
     */
    private boolean changingWifi = false;
    private boolean identifyFailed = false; //识别用户的时候是否识别失败了的标记

    @Override
    protected int getLayoutId() {
        return R.layout.pair_net_wifi_activity;
    }

    /**
     * readIntentExtras must come first because the SSID label and startPairing use wifiName and
     * wifiPassword. The presenter also needs its view before any fetchDevice result can come back.
     */
    @Override
    protected void initView() {
        readIntentExtras();
        mCurWifiName.setText(getResources().getString(R.string.wifi_current) + "   " + wifiName);
        wifiIdentifier = new WiFiDevicePresenter();
        wifiIdentifier.setView(this);

        // The pair manager comes from a shared provider, which is why onDestroy stops it and
        // detaches this listener.
        wifiPairManager = WifiDeviceProvider.getPairManager();
        startPairing();

    }

    @Override
    protected void onResume() {
        super.onResume();
        /**注册广播接收者，监听WiFi状态
         */
        registerWifiReceiver();
    }

    /**
     * Pairs with the receiver created in onResume; each resume registers a new one, so every pause
     * unregisters the latest.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
        }
    }

    private WifiStateReceiver wifiStateReceiver;

    /**
     * 动态注册广播接收者，监听wifi
     */
    private void registerWifiReceiver() {
        // onReceive only acts on STATE_CHANGE (network state) and WIFI_STATE_CHANGED (radio
        // state). The connectivity and supplicant actions reach only the logging at the top of
        // onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        wifiStateReceiver = new WifiStateReceiver();
        registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * 根据当前进度刷新显示
     *
     * @param progressValue 当前进度（0-360）
     */
    private void updateProgressText(int progressValue) {
        // Converts degrees to a rounded percent: for example 324 / 360 × 100 = 90 gives "90%". The
        // digits are drawn at 36 dp and the trailing percent sign at 18 dp.
        int percent = Math.round(progressValue / 360f * 100);
        String numberStr = percent + "%";
        SpannableStringBuilder style = new SpannableStringBuilder(numberStr);
        style.setSpan(new AbsoluteSizeSpan(36, true), 0, numberStr.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(18, true), numberStr.length() - 1, numberStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mProgressText.setText(style);

    }

    /**
     * 每次消息进度前进一度，最高到360
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so the timer thread never touches views itself; it only
            // posts what=1 messages here.
            switch (msg.what) {
                case 1:
                    mProgressWheel.setProgress(progress);
                    // The value is clamped to 360 before the increment. Once full, progress reads
                    // 361 briefly, but the wheel is drawn with 360 and the next tick clamps it
                    // back.
                    if (progress >= 360) {
                        progress = 360;
                    }
                    updateProgressText(progress);
                    progress++;
                    break;

            }
        }
    };

    private Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };


    /**
     * Progress layout: the status area and percentage are shown, while the failure hint, failure
     * icon and retry button are hidden. showPairFailedState sets the exact opposite visibilities.
     */
    private void showResetConnectState() {
        mResetConnectLy.setVisibility(View.VISIBLE);
        mPairNetFailedHint.setVisibility(View.GONE);
        mWifiPairFailIv.setVisibility(View.GONE);
        mProgressText.setVisibility(View.VISIBLE);
        mPairNetAgain.setVisibility(View.GONE);
    }

    private void showPairFailedState() {
        mResetConnectLy.setVisibility(View.GONE);
        mPairNetFailedHint.setVisibility(View.VISIBLE);
        // The help link text and its span are rebuilt every time the failure layout appears.
        setupCheckNowText();
        mWifiPairFailIv.setVisibility(View.VISIBLE);
        mProgressText.setVisibility(View.GONE);
        mPairNetAgain.setVisibility(View.VISIBLE);
    }

    /**
     * 构建｛点击以｝查看wifi探测器帮助文档
     */

    private void setupCheckNowText() {
        mCheckNow.setText(buildCheckNowSpan());
        // A transparent highlight stops the link from flashing a background on tap.
        // LinkMovementMethod is what lets the ClickableSpan receive touches.
        mCheckNow.setHighlightColor(Color.TRANSPARENT);
        mCheckNow.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString buildCheckNowSpan() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PrivacyPolicyActivity.Launcher.newIntent(PairNetWifiActivity.this, 8));
            }
        };
        String clickStr = getResources().getString(R.string.wifi_connect_click);
        String findStr = getResources().getString(R.string.wifi_connect_find);
        int space = findStr.length();
        SpannableString spannableString = new SpannableString(clickStr + "  " + findStr);//两段文字之间有两个空格
        // Wraps the listener so the link stays clickable but is drawn without the default
        // underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                clickListener.onClick(widget);
            }
        };
        spannableString.setSpan(clickableSpan, clickStr.length(), clickStr.length() + 2 + space, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getThemeColor()), clickStr.length(), clickStr.length() + 2 + findStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF808080")), 0, clickStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Resets the wheel to 0 and shows the progress layout. With a known MAC it goes straight to
     * the presenter and starts no timer. Otherwise it starts the timer and then network pairing.
     */
    private void startPairing() {
        Logger.debug("demouser", new Object[]{"开始时mac" + wifiMac});
        mProgressText.setTextColor(getThemeColor());
        progress = 0;
        mWifiStatusTv.setText(getResources().getString(R.string.wifi_access_net));
        showResetConnectState();
        mProgressWheel.setBarColor(getThemeColor());
        if (StringUtil.isNotBlank(wifiMac)) {
            wifiIdentifier.fetchDevice(wifiMac);
        } else {
            try {
                if (timer == null) {
                    timer = new Timer();
                }
                if (progressTask == null) {
                    progressTask = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            progressHandler.sendEmptyMessage(1);
                        }
                    };
                }
                // Fires immediately and then every 166 ms. Scheduling a cancelled timer or task
                // throws, and the catch below swallows that after logging.
                timer.schedule(progressTask, 0, 166);
                // The listener is attached before startPair so callbacks raised during pairing
                // reach this activity.
                wifiPairManager.setPairListener(this);
                Logger.debug("demouser", new Object[]{"开始时间==" + System.currentTimeMillis()});
                wifiPairManager.startPair(getApplicationContext(), wifiPassword, wifiName);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("demouser", new Object[]{"Exception===" + e.getMessage()});
            }
        }
    }

    /**
     * Missing extras leave wifiName and wifiPassword null; no default is substituted.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            wifiPassword = intent.getStringExtra("password");
        }
    }

    /**
     * Applies the theme colour to the title bar, the rounded retry button background and the help
     * link.
     */
    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getThemeColor());
        getTitleBar().setCaptionText(getResources().getString(R.string.connect));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        mPairNetAgain.setBackground(DrawableUtils.createRoundedDrawable(getThemeColor(), 80));
        mCheckNow.setTextColor(getThemeColor());

    }

    /**
     * Repeats whichever stage failed last. If neither flag is set, the click does nothing.
     */
    @OnClick(R.id.pair_net_again)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pair_net_again://点击重新配网
                if (pairFailed) {
                    startPairing();
                    // Cleared after startPairing returns; startPairing itself does not read the
                    // flag.
                    pairFailed = false;
                } else if (identifyFailed) {//识别失败

                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (progressTask == null) {
                        progressTask = new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 1;
                                progressHandler.sendEmptyMessage(1);
                            }
                        };
                    }

                    // The identification retry resumes the wheel at 324°, which is 90% and the
                    // same point onMacReceived uses. The last 36 ticks (about 6 s) then animate
                    // while the device is looked up.
                    progress = 324;
                    timer.schedule(progressTask, 0, 166);
                    identifyFailed = false;

                    startIdentifying();

                }

                break;
        }
    }

    private void startIdentifying() {
        showResetConnectState();
        mWifiStatusTv.setText(getResources().getString(R.string.wifi_identifying));
        wifiIdentifier.fetchDevice(wifiMac);
    }

    /**
     * Called by the pair manager once the device has reported its MAC; the MAC is reformatted and
     * handed to the presenter.
     */
    @Override
    public void onMacReceived(ScanResult scanResult) {
        Logger.debug("demouser", new Object[]{"mWifiMac==" + scanResult.getMac()});
        Logger.debug("demouser", new Object[]{"获取Mac==" + System.currentTimeMillis()});
        StringBuffer sb = new StringBuffer();
        String tmpMac = scanResult.getMac();
        // Requires at least 12 characters: the first 12 are split into six two-character groups
        // joined by colons, giving the form XX:XX:XX:XX:XX:XX. A shorter value throws
        // StringIndexOutOfBoundsException.
        wifiMac = sb.append(tmpMac.substring(0, 2)).append(":").append(tmpMac.substring(2, 4)).append(":").
                append(tmpMac.substring(4, 6)).append(":").append(tmpMac.substring(6, 8)).append(":").
                append(tmpMac.substring(8, 10)).append(":").append(tmpMac.substring(10, 12)).toString();
        // Jumps the wheel forward to 90% if pairing finishes early, but never moves it back if it
        // is already past 324.
        if (progress <= 324) {
            progress = 324;
        }
        mWifiStatusTv.setText(getResources().getString(R.string.wifi_identifying));

        wifiIdentifier.fetchDevice(wifiMac);
    }

    @Override
    public void onPairSkipped() {

    }

    /**
     * Also called from showWifiChangeDialog without a real timeout. It zeroes the wheel, stops the
     * timer, stops pairing if it is still running and shows the failure layout with the re-pair
     * label.
     */
    @Override
    public void onPairTimeout() {

        pairFailed = true;
        mProgressWheel.setProgress(0);
        mProgressText.setText("");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        // The listener is detached only while pairing is still running; after a finished pairing
        // it stays attached.
        if (wifiPairManager.isPairing()) {
            wifiPairManager.stopPair();
            wifiPairManager.setPairListener(null);
        }
        mWifiStatusTv.setText(getResources().getString(R.string.wifi_device_pair_fail));
        mPairNetAgain.setText(getResources().getString(R.string.wifi_config_again));
        showPairFailedState();
        Logger.debug("demouser", new Object[]{"连接超时==" + System.currentTimeMillis()});
    }

    /**
     * Opens the main screen with CLEAR_TOP and finishes this activity. Any running timer is left
     * for onDestroy to cancel.
     */
    @Override
    public void onBindSuccess() {
        progress = 360;
        Intent intent = MainActivity.createClearTabIntent(this, 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        ToastUtil.showToast(getApplicationContext(), getResources().getText(R.string.wifi_device_success).toString());
    }

    /**
     * Presenter failure callback. It stops the wheel and timer like onPairTimeout but leaves
     * pairing state alone and labels the button for re-identification, so the retry reuses wifiMac
     * instead of pairing again.
     */
    @Override
    public void showError() {

        identifyFailed = true;
        mProgressWheel.setProgress(0);
        mProgressText.setText("");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        showPairFailedState();
        mWifiStatusTv.setText(getResources().getString(R.string.wifi_identify_failed));
        mPairNetAgain.setText(getResources().getString(R.string.wifi_identify_again));
    }

    /**
     * Draws 100% before stopping the timer so the last frame is full. It then opens weight
     * registration with the measured data and finishes.
     */
    @Override
    public void showDevice(MeasuredData measuredData) {
        mProgressWheel.setProgress(360);
        updateProgressText(360);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        startActivity(RegisterWeightActivity.newIntent(getHostContext(), measuredData));
        finish();
    }

    /**
     * Stops any running pairing and the timer, because both would otherwise keep calling back into
     * this destroyed activity's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiPairManager.isPairing()) {
            wifiPairManager.stopPair();
            wifiPairManager.setPairListener(null);
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (StringUtil.isNotBlank(wifiMac)) {
            wifiMac = null;
        }
    }

    /**
     * 用于广播接收者接收WiFi状态变化变化
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        /**
         * Logs every broadcast with its extras, but only network-state changes lead to action. A
         * disconnect, or a connection to a different SSID, ends pairing through
         * showWifiChangeDialog.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();//获得信息
            LogUtils.d("actioin:" + action);
            LogUtils.d("==>" + dumpBundle(extras));

            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {//如果广播的动作是wifi
                // A missing extra yields -1, which falls to the default branch.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);//得到wifi的状态
                LogUtils.d("WIFI状态", "wifiState:" + wifiState);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED: {
                        LogUtils.d("WIFI状态", "wifiState:WIFI_STATE_DISABLED");
                        break;
                    }
                    case WifiManager.WIFI_STATE_DISABLING: {
                        LogUtils.d("WIFI状态", "wifiState:WIFI_STATE_DISABLING");
                        break;
                    }
                    case WifiManager.WIFI_STATE_ENABLED: {
                        LogUtils.d("WIFI状态", "wifiState:WIFI_STATE_ENABLED");
                        break;
                    }
                    case WifiManager.WIFI_STATE_ENABLING: {
                        LogUtils.d("WIFI状态", "wifiState:WIFI_STATE_ENABLING");
                        break;
                    }
                    case WifiManager.WIFI_STATE_UNKNOWN: {
                        LogUtils.d("WIFI状态", "wifiState:WIFI_STATE_UNKNOWN");
                        break;
                    }
                    default:
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {// 如果广播的动作是网络状态变化
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);// 获得网络连接信息
                WifiInfo wifiInfo =
                        intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                String bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);

                if (parcelableExtra != null) {
                    NetworkInfo.State state = ((NetworkInfo) parcelableExtra).getState();// 获取连接状态
                    if (state == NetworkInfo.State.DISCONNECTED) {

                        // The flag prevents stacked dialogs and repeated timeout handling when
                        // several disconnect broadcasts arrive.
                        if (!changingWifi) {
                            showWifiChangeDialog();
                        }
                    } else if (state == NetworkInfo.State.CONNECTED && wifiInfo != null) { //如果连接上wifi WIFI已连接
                        String ssid = wifiInfo.getSSID().toString();
                        // Android reports SSIDs wrapped in double quotes; stripping them lets the
                        // SSID match the plain wifiName from the intent.
                        ssid = ssid.replaceAll("\"", "");//双引号要排除
                        // On the same network nothing happens. Otherwise the label shows the new
                        // SSID and the user is prompted once.
                        if (ssid == null || ssid.equals(wifiName)) {//如果SSID为空或者与现在的SSID 一致

                        } else { //不一样
                            Logger.debug("demouser", new Object[]{"wifi状态已改变"});
                            mCurWifiName.setText(getResources().getString(R.string.wifi_current) + "   " + ssid);
                            if (!changingWifi) {
                                showWifiChangeDialog();

                            }
                        }

                    }
                }
            }
        }

        /**
         * EXTRA_WIFI_STATE is read with getInt so it prints as a number; every other key uses the
         * generic get.
         */
        private String dumpBundle(Bundle bun) {
            StringBuilder sb = new StringBuilder();
            for (String key : bun.keySet()) {
                if (key.equals(WifiManager.EXTRA_WIFI_STATE)) {
                    sb.append("\nkey:" + key + ", value:" + bun.getInt(key));
                } else {
                    sb.append("\nkey:" + key + ", value:" + bun.get(key));
                }
            }
            return sb.toString();
        }
    }

    /**
     * 弹框提示wifi状态改变
     */
    private void showWifiChangeDialog() {
        /**进度条要停止*/
        changingWifi = true;
        // The flag is set before this call so broadcasts arriving meanwhile don't re-enter. The
        // timeout path then stops the wheel, timer and pairing and shows the failure layout before
        // the dialog appears.
        onPairTimeout();

        /**
         * step1:弹框
         * step2:进入输入wifi页*/
        CustomTextDialog.DialogBuilder dialogBuilder = new CustomTextDialog.DialogBuilder();
        // Single-button dialog: only onFirstClick acts, opening NativeWifiSacleActivity and
        // finishing this screen.
        dialogBuilder.setContent(getResources().getString(R.string.wifi_change_alert)).setThemeColor(getThemeColor()).setClickListener(new CustomTextDialog.DialogClickListener() {
            @Override
            public void onSecondClick() {

            }

            @Override
            public void onFirstClick() {
                Intent intent = new Intent(PairNetWifiActivity.this, NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialogBuilder.setButtonTexts(new String[]{getResources().getString(R.string.sure)}).setContext(getHostContext()).build()
                .show();
    }

}
