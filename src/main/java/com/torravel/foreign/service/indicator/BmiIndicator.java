/*
 * Builds the BMI report row. calcBmi derives BMI from a weight and a height in centimetres.
 * buildReport places the record's stored BMI on a three-band bar split at 18.5 and 25, with band 1
 * as standard, and the bands pair with the low, qualified and high labels.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BmiIndicator extends BodyIndicator {

    public BmiIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 3;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bmi;
    }

    @Override
    public int getNameResId() {
        return R.string.bmi;
    }

    @Override
    public int getMaxLevel() {
        return 4;
    }

    /**
     * Height is divided by 100 first, so it must be given in centimetres. Weight 70 and height 175
     * give 70 / (1.75 * 1.75) ≈ 22.86 before WeightConverter rounds it. A height of 0 yields
     * Infinity or NaN rather than an exception.
     */
    public static final float calcBmi(float weight, float height) {
        float h = height / 100;
        return WeightConverter.roundFloatToOneDecimal(weight / (h * h));
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setValue(item.getBmi());
        reportItemData.setStandIndex(1);
        // Uses item.getBmi() and not calcBmi, so the bar follows the value stored on the record.
        setupBarWithDirections(reportItemData, new float[]{18.5f, 25}, new int[]{1, 0}, item.getBmi(), 1);
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmi));
        return reportItemData;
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

    @Override
    public boolean isReversed() {
        return true;
    }
}
