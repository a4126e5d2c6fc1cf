/*
 * Second registration step where the current user picks a weight on a ruler, which is then saved
 * together with the measurement passed in the intent. The ruler shows kilograms or pounds
 * depending on the user's unit label, and selectedWeight is converted whenever pounds are shown.
 * initView seeds both from the stored weight or a default, and the ruler listener keeps
 * selectedWeight updated as the user scrolls. clickConfirm writes the value into the cached User
 * and hands it to UserInfoEditPresenter. The title bar's right action skips to the Wi-Fi scale
 * screen instead.
 */
package com.torravel.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.main.view.activity.MainActivity;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.MeasuredData;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.system.view.widget.RulerView;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.torravel.foreign.user.presenter.UserInfoEditPresenter;
import com.torravel.foreign.user.view.contract.FamilyDetailView;
import com.torravel.foreign.wifidevice.wifiview.activity.NativeWifiSacleActivity;
import com.yolanda.foreign.R;

/**
 * 添加体重第一步
 */
public class RegisterWeightActivity extends BaseActivity implements FamilyDetailView {

    @Bind(R.id.rulerView)
    RulerView rulerView;

    @Bind(R.id.sureBtn)
    Button sureBtn;

    UserInfoEditPresenter presenter;
    User userInfo;
    MeasuredData measureData;

    /**
     * Kept in kilograms. It starts at the ruler's default value.
     */
    float selectedWeight = 0f;

    @Override
    protected int getLayoutId() {
        return R.layout.register_weight_activity;
    }

    /**
     * Extra key shared by newIntent and initView for the measurement, which is read back with
     * getParcelableExtra.
     */
    static String deviceModelKey = "KEY_TORRAVEL_DEVICE_MODEL";
    public static Intent newIntent(Context c, MeasuredData measureData) {
        return new Intent(c, RegisterWeightActivity.class).putExtra(deviceModelKey, measureData);
    }


    @Override
    protected void initView() {
        // Skipping opens the Wi-Fi scale activity and finishes this one without saving a weight.
        getTitleBar().setRightClickListener(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(RegisterWeightActivity.this, NativeWifiSacleActivity.class);
                startActivity(intent);
                finish();
            }
        });
        measureData = getIntent().getParcelableExtra(deviceModelKey);
        userInfo = UserCache.instance.getCurrentUser();
        presenter = new UserInfoEditPresenter();
        presenter.setView(this);

        final String weightUnit = WeightUnitUtils.getWeightUnitLabel(this);
//初始化
        rulerView.setThemeColor(getSavedVersion());
        if (userInfo.weight != 0) {
            // In pounds the ruler is capped at 330. A stored weight above 330 lb opens at 330, and
            // selectedWeight becomes that cap converted to kilograms rather than the stored value.
            if (weightUnit.equals("lb") && WeightConverter.kgToPoundsRounded(userInfo.weight) > 330) {
                rulerView.setDefaultValue(330);
                selectedWeight = WeightConverter.poundsToKg(330);
            } else {
                // Otherwise the ruler shows the stored kilograms directly, or their rounded pound
                // value. selectedWeight keeps the unrounded stored value.
                rulerView.setDefaultValue(weightUnit.equals("kg") ? userInfo.weight : WeightConverter.kgToPoundsRounded(userInfo.weight));
                selectedWeight = userInfo.weight;
            }
        } else {
            // With no stored weight, the same default number is shown in either unit. For
            // selectedWeight it is treated as pounds in lb mode, so a default d becomes
            // poundsToKg(d).
            rulerView.setDefaultValue(userInfo.getDefaultWeight());
            selectedWeight = weightUnit.equals("lb") ? WeightConverter.poundsToKg(userInfo.getDefaultWeight()) : userInfo.getDefaultWeight();
        }
        rulerView.refresh();
        rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // weightUnit is final so this listener can read it. In lb mode ruler values are
                // converted back, so 200 on the ruler stores poundsToKg(200).
                if (weightUnit.equals("lb")) {
                    selectedWeight = WeightConverter.poundsToKg(value);
                } else {
                    selectedWeight = value;
                }
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        getTitleBar().setBackgroundColor(getSavedVersion());
        sureBtn.setBackground(DrawableUtils.createRoundedDrawable(getSavedVersion()));
    }


    @OnClick(R.id.sureBtn)
    public void clickConfirm() {
        // Overwrites the cached User's weight before the presenter saves it with the measurement
        // from the intent.
        userInfo.weight = selectedWeight;
        presenter.saveProfileWithDevice(userInfo,measureData);
    }

    @Override
    public void showFamilyDetail(User userInfo) {

    }

    @Override
    public void onLoadFailed() {
        // Returns to the main screen's first tab, clearing the activities above it, and shows the
        // device success message.
        Intent intent = MainActivity.createClearTabIntent(RegisterWeightActivity.this,0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult2(intent);
        ToastUtil.showToastLong(getApplicationContext(),getResources().getText(R.string.wifi_device_success).toString());
    }
}
