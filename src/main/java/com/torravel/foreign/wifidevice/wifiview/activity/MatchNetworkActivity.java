/*
 * Wi-Fi setup screen that shows four guide images, a hint line with a tappable link, and a button
 * that moves on to pairing. BaseActivity calls initView, which first reads the Wi-Fi name and
 * password from the launching intent and then sets up the title bar, hint text and images. The
 * button passes both values unchanged to PairNetWifiActivity, while the link in the hint opens
 * BindDeviceActivity. The int from getSavedVersion is used as the color for the image tint, the
 * link text and the button background.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.titlebar.TitleBar;
import com.yolanda.foreign.R;

/**
 * @see：Wifi设置
 */
public class MatchNetworkActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * Package-private rather than private because the generated binder writes these fields
     * directly.
     */
    @Bind(R.id.titleBar)
    TitleBar mTitleBar;


    @Bind(R.id.native_checkout_bluetooch)
    TextView mNativeCheckoutBluetooch;

    @Bind(R.id.native_wifi_electronic_guide_frist)
    ImageView mNativeWifiElectronicGuideFrist;

    @Bind(R.id.native_wifi_electronic_guide_second)
    ImageView mNativeWifiElectronicGuideSecond;

    @Bind(R.id.native_wifi_electronic_guide_third)
    ImageView mNativeWifiElectronicGuideThird;

    @Bind(R.id.native_wifi_electronic_guide_fourth)
    ImageView mNativeWifiElectronicGuideFourth;

    @Bind(R.id.match_network_btn)
    Button mMatchNetworkBtn;
    /**
     * Stays null if the intent lacks the extra, and is then forwarded as null to the next screen.
     */
    private String wifiName;
    private String password;

    @Override
    protected int getLayoutId() {
        return R.layout.native_match_network_activity;
    }

    @Override
    protected void initView() {
        context = this;
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        getTitleBar().setCaptionText(getResources().getString(R.string.wifi_config));
        getTitleBar().getBottomLineView().setVisibility(View.VISIBLE);
        // Back goes explicitly to NativeWifiSacleActivity, and finish() removes this screen from
        // the back stack.
        getTitleBar().setBackClickListener(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MatchNetworkActivity.this, NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        initHintText();
        mMatchNetworkBtn.setOnClickListener(this);

        mNativeWifiElectronicGuideFrist.setImageResource(R.drawable.native_wifi_electronic_guide_frist);
        mNativeWifiElectronicGuideSecond.setImageResource(R.drawable.native_wifi_electronic_guide_second);
        mNativeWifiElectronicGuideThird.setImageResource(R.drawable.native_wifi_electronic_guide_third);
        mNativeWifiElectronicGuideFourth.setImageResource(R.drawable.native_wifi_electronic_guide_fourth);

        // setColorFilter tints each guide image with the same color, replacing its drawn colors.
        mNativeWifiElectronicGuideFrist.setColorFilter(getSavedVersion());
        mNativeWifiElectronicGuideSecond.setColorFilter(getSavedVersion());
        mNativeWifiElectronicGuideThird.setColorFilter(getSavedVersion());
        mNativeWifiElectronicGuideFourth.setColorFilter(getSavedVersion());

        // The 80 is the corner radius passed to getRoundDrawable for the button background.
        mMatchNetworkBtn.setBackground(DrawableUtils.getRoundDrawable(getSavedVersion(), 80.0F));
    }

    private void initHintText() {
        mNativeCheckoutBluetooch.setText(buildHintText());
        // Without a transparent highlight, tapping the link would paint a colored background
        // behind it.
        mNativeCheckoutBluetooch.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed for the ClickableSpan in the text to receive taps at all.
        mNativeCheckoutBluetooch.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString buildHintText() {
        final View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MatchNetworkActivity.this, BindDeviceActivity.class);
                startActivity(intent);
            }
        };
        String str1 = getResources().getString(R.string.wifi_connect_to_ble_device);
        String str2 = getResources().getString(R.string.add_ble_device);
        // Two spaces separate the plain prompt from the link text.
        SpannableString spannableString = new SpannableString(str1 + "  " + str2);
        // The span starts at the end of str1 and runs str2.length() + 2 further, covering both
        // spaces and str2; with str1 of 10 characters and str2 of 4, the text is 16 long and the
        // span is 10 to 16.
        spannableString.setSpan(new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline that a ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }

            public void onClick(View v) {
                clickListener.onClick(v);
            }
        }, str1.length(), str1.length() + str2.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getSavedVersion()), str1.length(), str1.length() + str2.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the leading prompt part is gray; the link part gets the saved color from the
        // previous span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF808080")), 0, str1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both fields stay null if there is no intent.
        if (intent != null) {
            wifiName = intent.getStringExtra("wifiName");
            password = intent.getStringExtra("password");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the continue button is handled; other views using this listener do nothing.
        switch (v.getId()) {
            case R.id.match_network_btn:
                Intent intent = new Intent(this, PairNetWifiActivity.class);
                intent.putExtra("wifiName", wifiName);
                intent.putExtra("password", password);
                startActivity(intent);
                break;
        }
    }
}
