/*
 * Places the record's protein percentage on a three-band bar with gender-specific boundaries. It
 * then widens what counts as standard to every band above the lowest.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class ProteinIndicator extends BodyIndicator {

    public ProteinIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 11;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_protein;
    }

    @Override
    public int getNameResId() {
        return R.string.protein;
    }

    @Override
    public int getMaxLevel() {
        return 18;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setUnit("%");
        reportItemData.setValue(item.getProtein());
        // Males use 16 and 18; others use 14 and 16. A male at 19% lies above 18, in the third
        // band.
        setupBarWithDirections(reportItemData, item.isMale() ? new float[]{16, 18} : new float[]{14, 16}, new int[]{1, 0}, item.getProtein(), 1);
        // Runs after setupBarWithDirections, so it replaces any stand flag set there. Levels 1 and
        // 2, qualified and enough, both count as standard; only level 0 does not.
        reportItemData.setAtStandIndex(reportItemData.getLevel() > 0);
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_protein));
        return reportItemData;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{
                context.getResources().getString(R.string.report_skeleta_muscle_inadequate),
                context.getResources().getString(R.string.scale_target_qualified),
                context.getResources().getString(R.string.scale_target_enough)
        };
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar3_3;
    }
}
