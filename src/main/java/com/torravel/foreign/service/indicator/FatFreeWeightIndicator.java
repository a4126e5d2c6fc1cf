/*
 * Reports fat-free weight, taking the value from the record or, when the record holds zero,
 * computing it from weight and body fat. The row is always marked standard, with one qualified
 * label, a fixed green pointer and no bar image.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;
import android.graphics.Color;

import com.torravel.foreign.domain.format.WeightConverter;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class FatFreeWeightIndicator extends BodyIndicator {

    public FatFreeWeightIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 1;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_ffm;
    }

    @Override
    public int getNameResId() {
        return R.string.fatFreeWeight;
    }

    /**
     * Multiplies weight by the non-fat fraction: 70 at 20% body fat gives 70 * 0.8 = 56.0. A body
     * fat above 100 would make the result negative.
     */
    public static float calcFatFreeWeight(MeasureRecord record) {
        return WeightConverter.roundFloatToOneDecimal(record.getWeight() * (1 - record.getBodyFat() / 100));
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setType(1);
        reportItemData.setUnit(WeightUnitUtils.getWeightUnitLabel(context));
        // computed from weight and body fat when the record carries no value
        if (item.getFfm() == 0f) {
            reportItemData.setValue(calcFatFreeWeight(item));
        } else {
            // This branch is taken because the stored value is not exactly 0f, so any nonzero
            // value, however small, is used unchanged.
            reportItemData.setValue(item.getFfm());
        }
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_fatFreeWeight));
        // No boundaries are set, so the stand flag is forced true and the single label below
        // applies to every reading.
        reportItemData.setAtStandIndex(true);
        reportItemData.setPointerColor(Color.argb(255, 170, 204, 29));
        return reportItemData;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.scale_target_qualified)};
    }

    @Override
    public int getBarResId() {
        return 0;
    }
}
