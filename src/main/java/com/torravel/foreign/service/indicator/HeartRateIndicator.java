/*
 * Places the record's heart rate in bpm on a five-band bar split at 40, 60, 100 and 160, with band
 * 2 as standard. It then uses the resulting level to choose one of five descriptions that line up
 * with the five labels.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class HeartRateIndicator extends BodyIndicator {

    public HeartRateIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 15;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public int getNameResId() {
        return R.string.heartRate;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.tooLow),
                context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.normality),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.tooHigh)};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar5;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setUnit("bpm");
        reportItemData.setValue(item.getHeartRate());
        String[] descriptions = new String[]{context.getResources().getString(R.string.heartRateLowerDescription),
                context.getResources().getString(R.string.heartRateLowDescription),
                context.getResources().getString(R.string.heartRateStandDescription),
                context.getResources().getString(R.string.heartRateHighDescription),
                context.getResources().getString(R.string.heartRateHigherDescription)
        };
        // Four boundaries make five bands, and the direction array holds one entry per boundary: 1
        // for the two lower and 0 for the two upper. A rate of 72 bpm lies between 60 and 100, in
        // the third band, whose label is normality.
        setupBarWithDirections(reportItemData, new float[]{40, 60, 100, 160}, new int[]{1, 1, 0, 0}, item.getHeartRate(), 2);
        // Depends on the level written by the call above, which must stay within 0 to 4 for this
        // array.
        reportItemData.setTextInfo(descriptions[reportItemData.getLevel()]);
        return reportItemData;
    }
}
