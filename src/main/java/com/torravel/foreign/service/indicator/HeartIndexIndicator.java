/*
 * Places the record's heart index on a three-band bar split at 2.5 and 4.2, with band 1 as
 * standard. It then uses the resulting level to pick one of three description texts.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class HeartIndexIndicator extends BodyIndicator {

    public HeartIndexIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 16;
    }

    @Override
    public int getIconResId() {
        return 0;//no report
    }

    @Override
    public int getNameResId() {
        return R.string.calcHeartIndex;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight)
        };
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_1;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setUnit("L/Min/M²");
        reportItemData.setValue(item.getHeartIndex());
        // Parallel to getLevelLabels: index 0 is low, 1 is standard and 2 is high.
        String[] descriptions = new String[]{context.getResources().getString(R.string.calcHeartIndexLowDescription),
                context.getResources().getString(R.string.calcHeartIndexStandDescription),
                context.getResources().getString(R.string.calcHeartIndexHighDescription)
        };
        setupBarWithDirections(reportItemData, new float[]{2.5f, 4.2f}, new int[]{1, 0}, item.getHeartIndex(), 1);
        // Reads the level that setupBarWithDirections set just above, so the call order matters,
        // and that level must stay within 0 to 2 for this array. For example, 3.0 lies between the
        // two boundaries, in the middle band.
        reportItemData.setTextInfo(descriptions[reportItemData.getLevel()]);
        return reportItemData;
    }
}
