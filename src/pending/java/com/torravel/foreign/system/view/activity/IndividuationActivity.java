/*
 * Settings screen that shows the chosen theme colour, three weight-change sounds and the weight
 * unit, each read from AppPreferences. Tapping a row opens a picker activity for a result under
 * request code 1, 2 or 3. onActivityResult writes back what returns, and onResume rereads every
 * value, so the labels match the stored preferences each time the screen comes to the front.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.data.preference.AppPreferences;
import com.torravel.foreign.system.component.SystemComponent;
import com.yolanda.foreign.R;

import javax.inject.Inject;

public class IndividuationActivity extends BaseActivity {
    @Bind(R.id.themeColorTv)
    TextView themeColorTv;
    @Bind(R.id.themeColorLy)
    FrameLayout themeColorLy;
    @Bind(R.id.addWeightTv)
    TextView addWeightTv;
    @Bind(R.id.addWeightFy)
    FrameLayout addWeightFy;
    @Bind(R.id.reduceWeightTv)
    TextView reduceWeightTv;
    @Bind(R.id.reduceWeightFy)
    FrameLayout reduceWeightFy;
    @Bind(R.id.steadyWeightTv)
    TextView steadyWeightTv;
    @Bind(R.id.steadyWeightFy)
    FrameLayout steadyWeightFy;
    @Bind(R.id.weightTv)
    TextView weightTv;
    @Bind(R.id.weightLy)
    FrameLayout weightLy;

    /**
     * Injected by initInjector; every getIntPref and putIntPref call reads or writes through it.
     */
    @Inject
    AppPreferences settings;

    @Override
    protected void initInjector() {
        SystemComponent
                .builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, IndividuationActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_individuation_activity;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getContext().getResources().getString(R.string.SystemViewController_individuation)).addListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Colour and sound preferences store string resource ids. That is why the default passed
        // is itself an R.string id and the stored value goes straight into getString.
        themeColorTv.setText(getContext().getResources().getString(getIntPref("sp_key_color" , R.string.ThemeColorViewController_blue_sky)));
        // 重量单位
        int weightUnit = getIntPref("unit_weight", 1);
        // Unit 1, which is also the default, shows the kilogram name; any other stored value shows
        // pounds.
        weightTv.setText(weightUnit==1 ? getContext().getResources().getText(R.string.system_unit_switch_weight_names_kg):
                getContext().getResources().getText(R.string.system_unit_switch_weight_names_lb));//单位：磅
        addWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_add", R.string.VoiceViewController_soundName1)));
        reduceWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_reduce",R.string.VoiceViewController_soundName1)));
        steadyWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_steady",R.string.VoiceViewController_soundName1)));
    }

    @Override
    protected void initListeners() {
        // initView adds this activity as a title bar listener; here a different listener,
        // titleListener, is removed from the bar.
        titleBar.removeListener(titleListener);
    }

    /**
     * Request codes pair with result codes in onActivityResult: 1 with 500, 2 with 600 and 3 with
     * 700.
     */
    @OnClick(R.id.themeColorLy)
    public void onClickColor() {
        startActivityForResult(new Intent(this, ThemeColorActivity.class), 1);
    }

    @OnClick({R.id.addWeightFy, R.id.reduceWeightFy, R.id.steadyWeightFy})
    public void onClickSound() {
        startActivityForResult(new Intent(this, NormalVoiceSetActivity.class), 2);
    }

    @OnClick(R.id.weightLy)
    public void onClickWeight() {
        startActivityForResult(new Intent(this, WeightUnitActivity.class), 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //修改主题颜色
        if (requestCode == 1 && resultCode == 500) {
            // The returned Intent must carry extras with a "result" int. It is a string resource
            // id that is shown here and then saved under sp_key_color.
            int result = data.getExtras().getInt("result");
            themeColorTv.setText(getContext().getResources().getString(result));
            //存储
            putIntPref( "sp_key_color", result);
        } else if (requestCode == 2 && resultCode == 600) {
            // Nothing is saved here for sounds; the three labels are only reread from preferences.
            addWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_add", R.string.VoiceViewController_soundName1)));
            reduceWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_reduce", R.string.VoiceViewController_soundName1)));
            steadyWeightTv.setText(getContext().getResources().getString(getIntPref("sp_key_steady", R.string.VoiceViewController_soundName1)));
        } else if (requestCode == 3 && resultCode == 700) {
            // Only saves the unit. weightTv is updated when onResume runs after this, since
            // Android delivers the result before resuming the activity.
            putIntPref("unit_weight", data.getExtras().getInt("unit"));
        }
    }

    public void putIntPref(String key, int value) {
        SharedPreferences.Editor e = settings.edit();
        e.putInt(key, value);
        e.apply();
    }

    /**
     * The default is a string resource id for the colour and sound keys, but the plain code 1 for
     * unit_weight.
     */
    public int getIntPref(String key, int defaultResId) {
        return settings.getInt(key, defaultResId , true);
    }

}
