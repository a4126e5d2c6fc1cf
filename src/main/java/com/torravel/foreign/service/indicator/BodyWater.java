/*
 * Reports body water as a percentage on a three-segment bar whose two boundaries depend on the
 * record's sex, and flags the middle and top segments as at standard.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BodyWater extends BodyIndicator {


    public BodyWater(Context context) {
        super(context);
    }
    @Override
    public int getNameResId(){
        return R.string.water;
    }
    @Override
    public int getOrder() {
        return 7;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_water;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord measureData, DeviceInfo deviceInfo) {
        ReportItemData indicatorData=new ReportItemData();
        indicatorData.setUnit("%");
        indicatorData.setValue(measureData.getWater());
        float[] boundries;
        // Male range is 55 to 65, otherwise 45 to 60. Directions {1, 0} keep both ends in the
        // middle segment, so a female value of 60 gives level 1 and 60.1 gives level 2.
        if (measureData.isMale()) {
            boundries=new float[]{55f,65f};
        } else {
            boundries=new float[]{45f,60f};
        }
        setupBarWithDirections(indicatorData,boundries,new int[]{1,0}, measureData.getWater(), 1 );
        // Levels here run 0 to 2, so only level 0 is left unflagged.
        indicatorData.setAtStandIndex(indicatorData.getLevel()>0);
        String tip = context.getResources().getString(R.string.AnalysisReportViewController_standand_water);

        indicatorData.setTextInfo(tip);
        return indicatorData;
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }

    /**
     * The three labels line up with levels 0, 1 and 2.
     */
    @Override
    public String[] getLevelLabels() {
        String[] dps = {context.getResources().getString(R.string.report_skeleta_muscle_inadequate),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_enough)};
        return dps;
    }
}
