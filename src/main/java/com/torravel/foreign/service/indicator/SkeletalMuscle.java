/*
 * Reports skeletal muscle against a standard range chosen first by sex and then by height band, on
 * the same three-segment bar as body water. The value is shown with the weight unit label from
 * WeightUnitUtils, while the boundaries are fixed figures passed through toXn.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class SkeletalMuscle extends BodyIndicator {


    public SkeletalMuscle(Context context) {
        super(context);
    }

    @Override
    public int getNameResId(){
        return R.string.sinew;
    }

    @Override
    public int getOrder() {
        return 9;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_skeletal_muscle;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord measureData, DeviceInfo deviceInfo) {
        ReportItemData indicatorData=new ReportItemData();
        indicatorData.setUnit(WeightUnitUtils.getWeightUnitLabel(context));
        indicatorData.setValue(measureData.getSkeletalMuscle());
        // Male bands are below 160, 160 to 170 inclusive, and above 170; female bands are below
        // 150, 150 to 160 inclusive, and above 160. A male of height 170 uses {44.0, 52.4}, and a
        // value of 52.4 there still gives level 1 because the upper boundary has direction 0.
        float[] boundries;
        //按身高分段取标准范围
        if (measureData.isMale()) {
            if(measureData.getHeight() < 160){
                boundries=new float[]{toXn(38.5f),toXn(46.5f)};
            }else if(measureData.getHeight()<=170){
                boundries=new float[]{toXn(44.0f),toXn(52.4f)};
            }else{
                boundries=new float[]{toXn(50.4f),toXn(59.4f)};
            }
        } else {
            if (measureData.getHeight() < 150) {
                boundries = new float[]{toXn(29.1f), toXn(34.7f)};
            } else if (measureData.getHeight() <= 160) {
                boundries = new float[]{toXn(33.0f), toXn(37.5f)};
            } else {
                boundries = new float[]{toXn(36.5f), toXn(42.5f)};
            }
        }
        setupBarWithDirections(indicatorData, boundries, new int[]{1,0},measureData.getSkeletalMuscle(), 1);
        String info;
        // Levels never go below 0, so this flags levels 1 and 2 as at standard.
        indicatorData.setAtStandIndex(indicatorData.getLevel()!=0);
        info = context.getResources().getString(R.string.AnalysisReportViewController_standand_sinew);

        indicatorData.setTextInfo(info);
        return indicatorData;
    }

    /**
     * Returns its argument unchanged, so the boundaries stay the literal figures.
     */
    public float toXn(float x){
        return x;
    }


    @Override
    public int getMaxLevel() {
        // Overrides the base default of 10.
        return 18;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }

    @Override
    public String[] getLevelLabels() {
        String[] like = {context.getResources().getString(R.string.report_skeleta_muscle_inadequate),
        context.getResources().getString(R.string.scale_target_qualified),
        context.getResources().getString(R.string.scale_target_enough)};
        return like;
    }
}
