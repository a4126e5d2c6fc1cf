/*
 * Reports subcutaneous fat as a percentage against a sex-dependent range, placing it in one of
 * three segments labelled low, qualified and high.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class SubcutaneousFat extends BodyIndicator {


    public SubcutaneousFat(Context context) {
        super(context);
    }

    @Override
    public int getNameResId(){
        return R.string.subfat;
    }

    @Override
    public int getOrder() {
        return 5;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_subfat;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord measureData, DeviceInfo deviceInfo) {
        ReportItemData indicatorData=new ReportItemData();
        indicatorData.setUnit("%");
        indicatorData.setValue(measureData.getSubFat());
        float[] boundries;
        // Male range is 8.6 to 16.7, otherwise 18.5 to 26.7. Directions {1, 0} keep both ends in
        // the middle segment, so a male 16.7 is level 1 and 16.8 is level 2.
        if (measureData.isMale()) {
            boundries=new float[]{8.6f,16.7f};
        } else {
            boundries=new float[]{18.5f,26.7f};
        }
        setupBarWithDirections(indicatorData,boundries,new int[]{1,0}, measureData.getSubFat(), 1);
        String info = context.getResources().getString(R.string.AnalysisReportViewController_standand_subfat);
        indicatorData.setTextInfo(info);
        return indicatorData;
    }

    @Override
    public int getBarResId() {
        // bar3_1 has three pointer entries in applyBarStyle, matching levels 0 to 2.
        return R.drawable.bar3_1;
    }

    @Override
    public String[] getLevelLabels() {
        // The labels run low, qualified and high for levels 0, 1 and 2.
        String[] like = {context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)};
        return like;
    }

}
