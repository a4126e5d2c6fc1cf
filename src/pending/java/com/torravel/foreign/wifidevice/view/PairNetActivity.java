/*
 * Pairs a Wi-Fi device using the SSID and password passed in the start intent, then binds it
 * through the presenter. initView reads the WifiConfig and calls resetPairClick, which registers
 * this activity as the pair listener and starts the WifiPairManager. When the manager reports the
 * device MAC, it is formatted and handed to presenter.fetchDevice. Success opens the main screen,
 * while pairing or presenter failures show the retry layout. The macAddress field decides what a
 * retry does: once it is set, only fetchDevice is repeated.
 */
package com.torravel.foreign.wifidevice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.util.text.StringUtil;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.other.theme.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.other.widget.dialog.InputDialog;
import com.torravel.foreign.wifidevice.model.WifiConfig;
import com.torravel.foreign.wifidevice.pair.PairListener;
import com.torravel.foreign.wifidevice.pair.ScanResult;
import com.torravel.foreign.wifidevice.pair.WifiDeviceProvider;
import com.torravel.foreign.wifidevice.pair.WifiPairManager;
import com.torravel.foreign.wifidevice.presenter.WiFiDevicePresenter;
import com.torravel.foreign.wifidevice.view2.WiFiDeviceView;
import com.torravel.foreign.wifidevice.widget.LVCircularRing;
import com.yolanda.foreign.R;

public class PairNetActivity extends BaseActivity implements WiFiDeviceView, PairListener {
    /**
     * Extra key under which createIntent stores the Parcelable WifiConfig that initView reads
     * back.
     */
    static String wifiModelKey = "key_wifi_model";
    public static Intent createIntent(Context context, WifiConfig wifiModel) {
        return new Intent(context, PairNetActivity.class).putExtra(wifiModelKey, wifiModel);
    }

    WifiConfig wifiConfig;
    WifiPairManager pairer;

    @Bind(R.id.resetConnectBtn)
    Button resetConnectBtn;
    @Bind(R.id.modifyPwdBtn)
    Button modifyPwdBtn;
    @Bind(R.id.resetConnectLy)
    LinearLayout resetConnectLy;
    @Bind(R.id.wifiName)
    TextView name;
    @Bind(R.id.judgeHasMac)
    TextView judgeHasMac;
    @Bind(R.id.wifiStatusTv)
    TextView wifiStatusTv;
    @Bind(R.id.lvCircularRing)
    LVCircularRing lvCircularRing;


    WiFiDevicePresenter presenter;
    String macAddress;


    Handler handler = new Handler();


    @Override
    protected int getLayoutId() {
        return R.layout.pair_net_activity;
    }

    @Override
    protected void initView() {
        presenter = new WiFiDevicePresenter();
        presenter.setView(this);

        wifiConfig = getIntent().getParcelableExtra(wifiModelKey);
        this.name.setText(getString(R.string.wifi_current) + "  " + wifiConfig.ssid);
        getTitleBar().setTitleText(getString(R.string.connect));
        // The value from getSavedVersion is used as the theme color here and in initData.
        lvCircularRing.setBarColor(getSavedVersion());

        pairer = WifiDeviceProvider.getPairManager();
        // Pairing starts as soon as the screen is set up. presenter, wifiConfig and pairer are all
        // assigned above because resetPairClick uses all three.
        resetPairClick();
    }

    @OnClick(R.id.modifyPwdBtn)
    public void modifyClick() {
        // Stops the running attempt before asking for a new password. The listener is cleared here
        // and set again by resetPairClick.
        lvCircularRing.stopAnim();
        lvCircularRing.setVisibility(View.GONE);
        pairer.setPairListener(null);
        pairer.stopPair();

        InputDialog inputDialog = new InputDialog.Builder().setText(wifiConfig.password).setListener(new InputDialog.InputListener() {
            @Override
            public boolean onConfirm(String inputContent) {
                // The new password is kept in wifiConfig for the next startPair call. Result code
                // 400 with the extra "key_new_pass_word" is what SetWiFiPwdActivity's
                // onActivityResult checks to update its own field.
                wifiConfig.password = inputContent;

                Intent intent = new Intent();
                intent.putExtra("key_new_pass_word", inputContent);
                setResult(400, intent);
                // If a MAC was already received, this call only repeats fetchDevice.
                resetPairClick();
                return true;
            }

            @Override
            public boolean onCancel() {
                // Cancelling leaves the attempt stopped and shows the retry layout with the
                // failure text.
                resetConnectLy.setVisibility(View.VISIBLE);
                wifiStatusTv.setText(R.string.wifi_device_pair_fail);
                return true;
            }
        }).setContext(this).build();
        inputDialog.show();
    }


    @OnClick(R.id.resetConnectBtn)
    public void resetPairClick() {
        // Shows the spinner and hides the retry layout for the new attempt; onPairFailed reverses
        // both.
        lvCircularRing.setVisibility(View.VISIBLE);
        resetConnectLy.setVisibility(View.GONE);

        lvCircularRing.startAnim();
        wifiStatusTv.setText(R.string.wifi_access_net);

        // Once the device MAC is known, only the server binding is retried
        if (StringUtil.isNotBlank(macAddress)) {
            presenter.fetchDevice(macAddress);
        } else {
            // A failure to start pairing is printed and the failure layout is shown.
            try {
                pairer.setPairListener(this);
                pairer.startPair(getApplicationContext(), wifiConfig.password, wifiConfig.ssid);
            } catch (Exception e) {
                e.printStackTrace();
                onPairFailed();
            }
        }
    }

    @Override
    protected void initData() {
        getTitleBar().setThemeColor(getSavedVersion());
        resetConnectBtn.setBackground(DrawableUtils.getFilledBackground(getSavedVersion()));
        modifyPwdBtn.setBackground(DrawableUtils.getStrokeBackground(getSavedVersion()));
        modifyPwdBtn.setTextColor(getSavedVersion());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairing is stopped and the listener detached only while the manager reports it is
        // running.
        if (pairer.isRunning()) {
            pairer.stopPair();
            pairer.setPairListener(null);
        }
    }

    @Override
    public void onMacReceived(ScanResult macAddress) {
        // Turn the raw 12-digit MAC into colon-separated pairs
        StringBuffer buffer = new StringBuffer();
        String mac = macAddress.getMac();
        // this.macAddress is needed because the parameter has the same name. For example, a
        // getMac() value of A1B2C3D4E5F6 gives A1:B2:C3:D4:E5:F6; only the first 12 characters are
        // used.
        this.macAddress = buffer.append(mac.substring(0, 2)).append(":").append(mac.substring(2, 4)).append(":").append(mac.substring(4, 6)).append(":").append(mac.substring(6, 8)).append(":").append(mac.substring(8, 10)).append(":").append(mac.substring(10, 12)).toString();
        presenter.fetchDevice(this.macAddress);
    }

    @Override
    public void onPairStart() {

    }

    @Override
    public void onPairFailed() {
        lvCircularRing.stopAnim();
        lvCircularRing.setVisibility(View.GONE);
        resetConnectLy.setVisibility(View.VISIBLE);
        // judgeHasMac is shown only when no MAC has arrived, that is, when the failure came before
        // the device reported its address.
        if (StringUtil.isNotBlank(macAddress)) {
            judgeHasMac.setVisibility(View.GONE);
        } else {
            judgeHasMac.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindSuccess() {
        lvCircularRing.stopAnim();
        Intent intent = MainActivity.createClearTabIntent(this, 0);
        // setFlags replaces any flags the factory set. CLEAR_TOP removes the activities above an
        // existing MainActivity in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchActivity(intent);
        ToastUtil.showToast(getApplicationContext(), getResources().getText(R.string.wifi_device_success).toString());
    }


    @Override
    public void showError() {
        // Presenter errors are shown the same way as pairing failures. A retry then repeats
        // fetchDevice if a MAC is known.
        onPairFailed();
    }

    @Override
    public void showDevice(MeasuredData deviceData) {
        // Only stops the animation: the spinner stays visible and no navigation happens here.
        lvCircularRing.stopAnim();
    }
}
