/*
 * Shows one step of a guide with an image, a theme-tinted arrow, a text and a next button, all
 * filled from intent extras. createIntent packs the extras that readIntentExtras unpacks, and
 * setupViews then applies them to the bound views, so the keys in both places must stay in step.
 * Tapping next either opens the final step of this same screen or, on that final step, returns to
 * MainActivity.
 */
package com.torravel.foreign.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.base.module.ActivityModule;
import com.torravel.foreign.base.view.activity.BaseActivity;
import com.torravel.foreign.domain.data.preference.AppPreferences;
import com.torravel.foreign.main.component.AppComponent;
import com.torravel.foreign.other.image.ImageUtils;
import com.torravel.foreign.other.util.DensityUtil;
import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.yolanda.foreign.R;

import javax.inject.Inject;

public class MeGuideActivity extends BaseActivity {

    @Bind(R.id.guideIv)
    ImageView guideIv;
    @Bind(R.id.arrowIv)
    ImageView arrowIv;
    @Bind(R.id.guideTv)
    TextView guideTv;
    @Bind(R.id.nextBtn)
    HasBgButton nextBtn;

    @Inject
    AppPreferences preferenceProvider;

    private int imageResId;
    private int stringResId;
    private String buttonText;
    private boolean isLastStep;

    /**
     * These extra keys must match the ones read in readIntentExtras, and isLast marks the step
     * that records the guide as seen.
     */
    public static Intent createIntent(Context context, int imageRes, int textStringRes, String btnText, boolean isLast){
        return new Intent(context,MeGuideActivity.class).putExtra("key_image_resources",imageRes)
                .putExtra("key_string_resources",textStringRes).putExtra("key_btn_text_resources",btnText)
                .putExtra("key_is_last_step",isLast);
    }

    @Override
    protected void injectDependencies() {
        AppComponent.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.me_guide_activity;
    }

    @Override
    protected void readIntentExtras() {
        // When an extra is missing, the reads fall back to 0, null and false, so a bare launch is
        // treated as a non-final step.
        imageResId = getIntent().getIntExtra("key_image_resources",0);
        stringResId = getIntent().getIntExtra("key_string_resources", 0);
        buttonText = getIntent().getStringExtra("key_btn_text_resources");
        isLastStep = getIntent().getBooleanExtra("key_is_last_step",false);

        // commit writes the flag synchronously as soon as the final step opens, so leaving that
        // screen with back still counts as having finished the guide.
        if(isLastStep){ //打开最后一步教程时即保存为用户看过教程
            SharedPreferences.Editor editor = preferenceProvider.getEditor();
            editor.putBoolean("sp_key_user_guide", true);
            editor.commit();
        }
    }

    @Override
    protected void setupViews() {
        guideIv.setImageResource(imageResId);
        guideIv.setBackgroundColor(themeColor); //背景和图片底色统一
        arrowIv.setImageBitmap(ImageUtils.tintBitmap(getContext(), R.drawable.me_guide_arrow, themeColor));
        guideTv.setTextColor(themeColor);
        guideTv.setText(getContext().getResources().getString(stringResId));

        nextBtn.setStyle(themeColor,-1, DensityUtil.dp2px(25.0F)); //下一步按钮
        nextBtn.setText(buttonText);
    }

    @OnClick(R.id.nextBtn)
    public void onClickNextBtn(){
        if(isLastStep){ //向导结束，回到主页面
            // CLEAR_TOP removes every activity above an existing MainActivity, including these
            // guide screens, instead of stacking a new MainActivity on top of them.
            startActivity(MainActivity.createIntent(getContext(), 3).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }else{ //开启下一个教程
        // Every non-final step leads to the same fixed final step, so the guide has at most two
        // screens: the one the caller configured and this one.
        startActivity(createIntent(this, R.drawable.shift_user_to_measure_iamge,R.string.shift_user_to_measure
                ,getContext().getResources().getString(R.string.guide_complete),true));
        }
    }
}
