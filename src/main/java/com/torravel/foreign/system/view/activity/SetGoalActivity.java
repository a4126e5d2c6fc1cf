/*
 * Lets the user pick a goal weight on a ruler and shows where their current weight sits on a
 * banded bar. initView asks a WeightPresenter to load the user's weight record and sets the
 * ruler's start value and scale for the display unit, while the ruler listener keeps selectedGoal
 * in kilograms. showProfile turns the loaded ChartGroup into a caption and bar item for
 * reportBarView and keeps currentWeight; onClickSure passes both weights to the presenter.
 */
package com.torravel.foreign.system.view.activity;

import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.torravel.foreign.analytics.Analytics;
import com.torravel.foreign.base.activity.BaseActivity;
import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.other.drawable.DrawableUtils;
import com.torravel.foreign.service.chart.ChartGroup;
import com.torravel.foreign.service.chart.ReportItemData;
import com.torravel.foreign.system.feedback.WeightPresenter;
import com.torravel.foreign.system.view.settings.ProfileView;
import com.torravel.foreign.system.view.widget.RulerView;
import com.torravel.foreign.system.view.widget.SetGoalBarView;
import com.torravel.foreign.user.cache.User;
import com.torravel.foreign.user.cache.UserCache;
import com.yolanda.foreign.R;

public class SetGoalActivity extends BaseActivity implements ProfileView {

    @Bind(R.id.sureBtn)
    Button sureBtn;
    @Bind(R.id.reportBarView)
    SetGoalBarView reportBarView;
    @Bind(R.id.rulerView)
    RulerView rulerView;
    /**
     * Stored in kilograms, because the ruler listener converts every unit back to kg. The ruler
     * hands its listener the value it starts at, so an unmoved ruler saves the value it shows.
     */
    private static float selectedGoal = 60; //目标体重
    long userId;
    WeightPresenter goalPresenter;
    String unit;
    /**
     * Holds the weight in the display unit (kilograms, rounded pounds or stones) once showProfile
     * has run, and 0 before that.
     */
    float currentWeight;

    @Override
    protected int getLayoutId() {
        return R.layout.system_set_goal_activity;
    }

    @Override
    protected void initView() {
        Analytics.trackEvent(this, "set_weight_goal");
        User user = UserCache.instance.getCurrentUser();
        userId = user.id;
        getTitleBar().setTitle(getHostContext().getResources().getString(R.string.goal_set));
        goalPresenter = new WeightPresenter();
        goalPresenter.attachView(this);
        unit = WeightUnitUtils.getWeightUnitLabel(this);
        goalPresenter.loadWeightRecord(userId);
        rulerView.setThemeColor(getSavedVersion());
        // A nonzero user.bodyFat, read as kilograms, starts the ruler after conversion to the
        // display unit, capped at the top: 160 kg shows 150 on the kilogram scale, and anything
        // rounding above 330 pounds shows 330.
        if (user.bodyFat != 0) {//如果用户已经设置目标体重，选择目标体重
            if (WeightUnitUtils.isKilogram()) {
                if (user.bodyFat > 150)
                    rulerView.setDefaultValue(150f);
                else
                    rulerView.setDefaultValue(user.bodyFat);
            } else if (WeightUnitUtils.isPound()) {
                if (WeightConverter.kgToPoundsRounded(user.bodyFat) > 330)
                    rulerView.setDefaultValue(330f);
                else
                    rulerView.setDefaultValue(WeightConverter.kgToPoundsRounded(user.bodyFat));
            } else {
                // Neither kilograms nor pounds means stones, drawn with 14 small partitions; above
                // 330 rounded pounds a fixed stone value is used instead of converting.
                rulerView.setSmallPartitionCount(14);
                if (WeightConverter.kgToPoundsRounded(user.bodyFat) > 330)
                    rulerView.setDefaultValue(WeightConverter.roundFloatToOneDecimal(23.571428F));
                else
                    rulerView.setDefaultValue(WeightConverter.kgToStones(user.bodyFat));
            }
        }
        //用户没有设置目标体重，使用默认体重
        else {
            // Without a stored value the ruler starts at the user's default weight.
            if (WeightUnitUtils.isStone()) {
                rulerView.setSmallPartitionCount(14);
            }
            rulerView.setDefaultValue(user.getDefaultWeight());
        }
        // Refresh after the start value and partitions are set so the ruler draws with them.
        rulerView.refresh();
        rulerView.setValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float v) {
                if (WeightUnitUtils.isPound()) {
                    SetGoalActivity.selectedGoal = WeightConverter.poundsToKg(v);
                } else if (WeightUnitUtils.isKilogram()) {
                    SetGoalActivity.selectedGoal = v;
                } else {
                    SetGoalActivity.selectedGoal = WeightConverter.stonesToKg(v);
                }
            }
        });
    }

    @OnClick(R.id.sureBtn)
    public void onClickSure() {
        // selectedGoal is in kilograms and currentWeight in the display unit, so the unit from
        // getWeightUnit goes along as the last argument.
        goalPresenter.saveWeight(userId, selectedGoal, currentWeight, WeightUnitUtils.getWeightUnit());
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
        sureBtn.setBackground(DrawableUtils.createButtonBackground(getSavedVersion()));
    }


    @Override
    public void reload() {
        finish();
    }

    @Override
    public void showProfile(ChartGroup chartGroup) {
        // value is the stored weight in kilograms, used for the conversions and for the band
        // comparisons below.
        float value;
        value = chartGroup.settings.getWeight();
        if (WeightUnitUtils.isKilogram())
            currentWeight = value;
        else if (WeightUnitUtils.isPound()) {
            currentWeight = WeightConverter.kgToPoundsRounded(value);
        } else currentWeight = WeightConverter.kgToStones(value);
        String caption = getHostContext().getResources().getString(R.string.current_weight) + ":" + currentWeight + unit;
        if (WeightUnitUtils.isStone())
            caption = getHostContext().getResources().getString(R.string.current_weight) + ":" + WeightConverter.formatKgAsStonePounds(value);
        ReportItemData reportItemData = null;
        // The last item whose name equals the localized weight string wins, and one must match,
        // since its pointer and boundaries are read next.
        for (ReportItemData data : chartGroup.items) {
            if (data.getName().equals(getHostContext().getResources().getString(R.string.weight)))
                reportItemData = data;
        }
        ReportItemData itemData = new ReportItemData();
        itemData.setBarResId(R.drawable.set_goal_bar);
        itemData.setPointerResId(reportItemData.getPointerResId());
        // Boundaries 1 and 2 of the weight item become the start and end of the goal bar.
        float startWeight = reportItemData.getBoundaries()[1];
        float endWeight = reportItemData.getBoundaries()[2];
        itemData.setBoundaries(new float[]{startWeight, endWeight});
        // Below the start is level 0 and above the end level 7, both red; in between, sixths of
        // the span give cyan levels 1 to 6. With start 50 and end 80 each sixth is 5, so 67 is at
        // most 70 and gets level 4, and 50 itself gets level 1.
        int level;
        if (value < startWeight) {
            level = 0;
            itemData.setPointerResId(R.drawable.bar_red);
        } else if (value > endWeight) {
            level = 7;
            itemData.setPointerResId(R.drawable.bar_red);
        } else if ((value <= (startWeight + (endWeight - startWeight) / 6))
                || value == startWeight) {
            level = 1;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else if (value <= (startWeight + (endWeight - startWeight) / 3)) {
            level = 2;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else if (value <= (startWeight + (endWeight - startWeight) / 2)) {
            level = 3;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else if (value <= (startWeight + (endWeight - startWeight) * 4 / 6)) {
            level = 4;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else if (value <= (startWeight + (endWeight - startWeight) * 5 / 6)) {
            level = 5;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else if (value <= endWeight) {
            level = 6;
            itemData.setPointerResId(R.drawable.bar_cyan);
        } else {
            level = 0;
        }
        itemData.setLevel(level);
        itemData.setLevelNames(new String[]{getHostContext().getString(R.string.scale_target_low),
                getHostContext().getString(R.string.scale_target_standard),
                getHostContext().getString(R.string.scale_target_hight)});
        reportBarView.setData(itemData, caption, unit);
    }
}
