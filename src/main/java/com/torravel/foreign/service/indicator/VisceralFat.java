/*
 * Reports visceral fat on a three-segment bar with the same boundaries, 9 and 14, for every
 * record, and sets no unit.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class VisceralFat extends BodyIndicator {


    public VisceralFat(Context context) {
        super(context);
    }

    @Override
    public int getNameResId(){
        return R.string.visfat;
    }

    @Override
    public int getOrder() {
        return 6;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_visfat;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord measureData, DeviceInfo deviceInfo) {
        ReportItemData indicatorData=new ReportItemData();
        indicatorData.setValueType(1);
        indicatorData.setValue(measureData.getVisFat());
        // setupBar gives both boundaries direction 1, so an exact match moves up: 8.9 gives level
        // 0, 9 gives level 1, 13.9 gives level 1 and 14 gives level 2. The stand index passed is
        // 0.
        float[] boundries = new float[]{9,14};
        indicatorData.setValueType(1);
        setupBar(indicatorData,boundries,measureData.getVisFat(), 0);
        String info = context.getResources().getString(R.string.AnalysisReportViewController_standand_visfat);

        indicatorData.setTextInfo(info);
        return indicatorData;
    }

    @Override
    public int getMaxLevel() {
        return 18;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_2;
    }

    @Override
    public String[] getLevelLabels() {
        // Level 0 is qualified here, so the labels rise in severity with the level instead of
        // starting at a shortfall.
        String[] like = {context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)};
        return like;
    }
}
