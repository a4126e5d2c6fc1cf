/*
 * Places the record's muscle percentage on a three-band low, qualified, high bar whose two
 * boundaries depend on gender, with band 1 as standard.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class MuscleIndicator extends BodyIndicator {

    public MuscleIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 8;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_muscle;
    }

    @Override
    public int getNameResId() {
        return R.string.muscle;
    }

    @Override
    public int getMaxLevel() {
        return 18;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setUnit("%");
        reportItemData.setValue(item.getMuscle());

        // Males use 49 and 59; others use 40 and 50. A reading of 55% sits in the middle band for
        // a male but above the upper boundary for a female.
        setupBarWithDirections(reportItemData, item.isMale() ? new float[]{49, 59} : new float[]{40, 50}, new int[]{1, 0}, item.getMuscle(), 1);
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_muscle));
        return reportItemData;
    }

    @Override
    public String[] getLevelLabels() {
        // The order matches the three bands formed by the two boundaries in buildReport.
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }
}
