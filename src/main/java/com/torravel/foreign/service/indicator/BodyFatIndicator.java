/*
 * Places the record's body fat percentage on a bar with three gender-specific boundaries. The
 * boundaries split the bar into four bands, named by the four labels in order, with band 1 as
 * standard.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BodyFatIndicator extends BodyIndicator {

    public BodyFatIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 4;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bodyfat;
    }

    @Override
    public int getNameResId() {
        return R.string.bodyfat;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.scale_target_low),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_hight),
                context.getResources().getString(R.string.AnalysisReportViewController_seriousExceedStandard)
        };
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar4;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setUnit("%");
        reportItemData.setValue(item.getBodyFat());
        // Males use 11, 21 and 26; others use 21, 31 and 36. A male at 18% sits between 11 and 21,
        // in the second band, while the same reading for a female falls below the first boundary.
        setupBarWithDirections(reportItemData, item.isMale() ? new float[]{11, 21, 26} : new float[]{21, 31, 36}, new int[]{1, 0, 0}, item.getBodyFat(), 1);
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyfat));
        return reportItemData;
    }
}
