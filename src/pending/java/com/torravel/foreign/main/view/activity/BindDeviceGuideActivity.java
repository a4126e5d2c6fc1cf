/*
 * Guide screen for pairing a device: it shows the battery and LED steps, colours them and the next
 * button with the value from getSavedVersion(), and opens BindDeviceActivity when next is tapped.
 */
package com.torravel.foreign.main.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.measure.view.view.BindDeviceActivity;
import com.torravel.foreign.other.display.DensityUtil;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.yolanda.foreign.R;

public class BindDeviceGuideActivity extends BaseActivity {
    @Bind(R.id.putBateriesTv)
    TextView putBateriesTv;
    @Bind(R.id.putBateriesIv)
    ImageView putBateriesIv;
    @Bind(R.id.ledOnTv)
    TextView ledOnTv;
    @Bind(R.id.ledOnIv)
    ImageView ledOnIv;
    @Bind(R.id.nextBtn)
    HasBgButton nextBtn;

    @Override
    protected int getLayoutId(){
        return R.layout.bind_device_guide_activity;
    }

    @Override
    protected void initView(){
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.bind_device));
    }

    @Override
    protected void initData(){
        // getSavedVersion() is used directly as a colour int here, for text colours and image
        // backgrounds alike.
        putBateriesTv.setTextColor(getSavedVersion());
        putBateriesIv.setImageResource(R.drawable.put_bateries_on_image);
        putBateriesIv.setBackgroundColor(getSavedVersion());

        ledOnTv.setTextColor(getSavedVersion());
        ledOnIv.setBackgroundColor(getSavedVersion());
        ledOnIv.setImageResource(R.drawable.led_light_on_image);

        nextBtn.setText(getHostContext().getResources().getString(R.string.LoginAndRegister_next));
        // The button is styled from that same colour, white, and 25 dp converted to pixels by
        // DensityUtil.
        nextBtn.applyStyle(getSavedVersion(), Color.WHITE, DensityUtil.dpToPx(25.0F));
    }

    @OnClick(R.id.nextBtn)
    public void onClickNextBtn(){
        Intent i = BindDeviceActivity.Companion.createIntent(getHostContext());

        // This screen is not finished, so pressing back from BindDeviceActivity returns to the
        // guide.
        startActivity(i);
    }
}
