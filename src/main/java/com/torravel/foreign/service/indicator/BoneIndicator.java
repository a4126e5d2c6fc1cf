/*
 * Reports bone mass, showing the record's value rounded and labelled with the current weight unit.
 * It picks a pair of boundaries from gender and body weight, giving a three-band low, qualified,
 * high bar with band 1 as standard.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BoneIndicator extends BodyIndicator {

    public BoneIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 10;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bone;
    }

    @Override
    public int getNameResId() {
        return R.string.bone;
    }

    @Override
    public int getMaxLevel() {
        return 18;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        float value = item.getBone();

        reportItemData.setUnit(WeightUnitUtils.getWeightUnitLabel(context));
        // Only the displayed value is rounded; the bar below is positioned with the unrounded
        // value.
        reportItemData.setValue(WeightConverter.roundFloatToOneDecimal(value));
        if (item.isMale()) {
            float[] standards;
            // Male weight bands are up to 60, above 60 and under 75, then 75 and over. A 75 kg
            // male uses 3.0 and 3.4, and a 60 kg male uses 2.3 and 2.7.
            if (item.getWeight() <= 60) {
                standards = new float[]{scaleBone(2.3f), scaleBone(2.7f)};
            } else if (item.getWeight() < 75) {
                standards = new float[]{scaleBone(2.7f), scaleBone(3.1f)};
            } else {
                standards = new float[]{scaleBone(3.0f), scaleBone(3.4f)};
            }
            setupBarWithDirections(reportItemData, standards, new int[]{1, 0}, value, 1);
        } else {
            float[] standards;
            // Female weight bands split the same way at 45 and 60, so a 50 kg female uses 2.0 and
            // 2.4.
            if (item.getWeight() <= 45) {
                standards = new float[]{scaleBone(1.6f), scaleBone(2.0f)};
            } else if (item.getWeight() < 60) {
                standards = new float[]{scaleBone(2.0f), scaleBone(2.4f)};
            } else {
                standards = new float[]{scaleBone(2.3f), scaleBone(2.7f)};
            }
            setupBarWithDirections(reportItemData, standards, new int[]{1, 0}, value, 1);
        }
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bone));

        return reportItemData;
    }

    /**
     * Applies to the boundary constants the same WeightConverter call used for the displayed
     * value, so both sides of the comparison pass through it.
     */
    public float scaleBone(float value) {
        return WeightConverter.roundFloatToOneDecimal(value);
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }
}
