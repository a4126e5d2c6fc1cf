/*
 * Collects the network name and password for a Wi-Fi device and hands them to PairNetActivity.
 * initView fills the name from the phone's current connection and shows the input block. The first
 * tap on next swaps that block for the device guide; the second copies the trimmed fields into
 * wifiConfig and starts pairing with request code 500. When pairing returns result code 400, the
 * new password is written back into wifiConfig and the field. Both back routes lead to the main
 * screen's first tab.
 */
package com.torravel.foreign.wifidevice.view;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.other.theme.DrawableUtils;
import com.torravel.foreign.other.widget.edittext.EditTextWithClear;
import com.torravel.foreign.wifidevice.model.WifiConfig;
import com.yolanda.foreign.R;

public class SetWiFiPwdActivity extends BaseActivity {

    @Bind(R.id.wifiNameEt)
    EditTextWithClear wifiNameEt;
    @Bind(R.id.wifiPasswordEt)
    EditTextWithClear wifiPasswordEt;
    @Bind(R.id.nextBtn)
    Button nextBtn;
    @Bind(R.id.wifiGuide)
    LinearLayout wifiGuide;
    @Bind(R.id.connectWifi)
    LinearLayout connectWifi;
    @Bind(R.id.toBleDeviceTv)
    TextView toBleDeviceTv;
    @Bind(R.id.guideOpenIv)
    ImageView guideOpenIv;
    @Bind(R.id.guideFlashIv)
    ImageView guideFlashIv;
    WifiConfig wifiConfig;
    /**
     * Set once by nextClick and never reset, so after the guide is shown every tap starts pairing.
     */
    boolean guideShown = false;


    @Override
    protected int getLayoutId() {
        return R.layout.set_wifi_pwd_activity;
    }

    @Override
    protected void initData() {

        // The value from getSavedVersion is used as the theme color for the title bar, the button,
        // the link text and the guide image tints.
        getTitleBar().setThemeColor(getSavedVersion());
        nextBtn.setBackground(DrawableUtils.getFilledBackground(getSavedVersion()));
        toBleDeviceTv.setTextColor(getSavedVersion());

        guideOpenIv.setImageResource(R.drawable.wifi_config_guide_open_fg);
        guideOpenIv.setColorFilter(getSavedVersion());

        guideFlashIv.setImageResource(R.drawable.wifi_config_guide_flash_fg);
        guideFlashIv.setColorFilter(getSavedVersion());

    }

    @Override
    protected void initView() {
        getTitleBar().setTitleText(getString(R.string.connect))
                .setBackAction(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = MainActivity.createClearTabIntent(getHostContext(), 0);
                        // The title-bar back uses SINGLE_TOP while the back key uses CLEAR_TOP, so
                        // the two routes treat an existing MainActivity differently.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });

        wifiConfig = new WifiConfig();
        wifiGuide.setVisibility(View.GONE);
        connectWifi.setVisibility(View.VISIBLE);
        // The prefilled name is selected up to its end, so the cursor sits after it.
        wifiNameEt.setText(getCurrentSsid());
        if (wifiNameEt.getText().length() > 0) {
            wifiNameEt.setSelection(wifiNameEt.getText().length());
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is the value of KeyEvent.KEYCODE_BACK; every other key goes to the default handling.
        int KEYCODE_BACK = 4;
        if (keyCode == KEYCODE_BACK) {
            Intent intent = MainActivity.createClearTabIntent(getHostContext(), 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private String getCurrentSsid() {
        // Returns the empty string when the Wi-Fi service or the connection info is unavailable.
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                ssid = wifiInfo.getSSID();
                // The system reports the SSID wrapped in quotes
                if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    // For example, a reported Home inside quotes becomes Home. A value of just two
                    // quote characters fails the length check and is returned unchanged.
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return ssid;
    }


    @OnClick(R.id.nextBtn)
    public void nextClick() {
        // The first tap only shows the device guide, the second one starts pairing
        if (guideShown) {
            // The fields are read on every tap, so edits after a failed pairing are sent.
            wifiConfig.ssid = wifiNameEt.getText().toString().trim();
            wifiConfig.password = wifiPasswordEt.getText().toString().trim();
            // onActivityResult matches on request code 500. The same wifiConfig object is reused
            // across attempts.
            startActivityForResult(PairNetActivity.createIntent(this, wifiConfig), 500);
        } else {
            connectWifi.setVisibility(View.GONE);
            wifiGuide.setVisibility(View.VISIBLE);
            guideShown = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the password-edit result from PairNetActivity is handled; any other result leaves
        // the fields as they are.
        if (resultCode == 400 && requestCode == 500) {
            String newPwd = data.getStringExtra("key_new_pass_word");
            wifiConfig.password = newPwd;
            wifiPasswordEt.setText(newPwd);
        }
    }


    @OnClick(R.id.toBleDeviceLly)
    public void onClickToBleDevice() {
        // Leaves this flow for the screen built by BindDeviceActivity's companion createIntent.
        startActivity(BindDeviceActivity.Companion.createIntent(getHostContext()));
    }
}
