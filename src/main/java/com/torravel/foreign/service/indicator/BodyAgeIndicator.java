/*
 * Compares the record's body age with its real age, which becomes the bar's only boundary. A body
 * age below the real age gives level 0 with a green pointer; anything else gives level 1 with an
 * amber pointer. These levels match the standard and non-standard labels.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;
import android.graphics.Color;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BodyAgeIndicator extends BodyIndicator {

    public BodyAgeIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 13;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bodyage;
    }

    @Override
    public int getNameResId() {
        return R.string.bodyage;
    }

    @Override
    public int getMaxLevel() {
        return 18;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setValue(item.getBodyAge());
        reportItemData.setValueType(1);
        reportItemData.setUnit("");
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyage));
        reportItemData.setValueType(1);

        // The test is strictly less than: body age 28 at age 30 is standard, but 30 at age 30 is
        // not.
        reportItemData.setAtStandIndex(item.getBodyAge() < item.getAge());

        reportItemData.setBoundaries(new float[]{item.getAge()});
        // The level comes from the stand flag here, not from the boundary, so level 0 means
        // standard, the reverse of the BMR row.
        if (reportItemData.isAtStandIndex()) {
            reportItemData.setPointerColor(Color.argb(255, 99, 201, 23));
            reportItemData.setLevel(0);
        } else {
            reportItemData.setLevel(1);
            reportItemData.setPointerColor(Color.argb(255, 255, 192, 40));
        }
        return reportItemData;
    }

    @Override
    public String[] getLevelLabels() {
        // The order follows the levels set in buildReport: index 0 is standard and index 1 is not.
        return new String[]{context.getResources().getString(R.string.scale_target_standard),
                context.getResources().getString(R.string.scale_target_noStandard)
        };
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar2_1;
    }
}
