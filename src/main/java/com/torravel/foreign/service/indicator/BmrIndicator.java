/*
 * Reports basal metabolic rate against a single computed threshold. getStandardBmr picks a rate
 * from gender and age, and calcBmr turns that rate, the weight and the height into the threshold.
 * buildReport sets level 1 (standard) when the record's BMR reaches the threshold and 0 otherwise,
 * then colours the pointer green or amber to match.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;
import android.graphics.Color;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class BmrIndicator extends BodyIndicator {

    public BmrIndicator(Context context) {
        super(context);
    }

    @Override
    public int getOrder() {
        return 12;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bmr;
    }

    @Override
    public int getNameResId() {
        return R.string.bmr;
    }

    @Override
    public String[] getLevelLabels() {
        return new String[]{context.getResources().getString(R.string.scale_target_noStandard), context.getResources().getString(R.string.scale_target_standard)};
    }

    @Override
    public int getBarResId() {
        return R.drawable.bar2_2;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        float bmr = item.getBmr();
        ReportItemData reportItemData = new ReportItemData();
        reportItemData.setValue(bmr);
        reportItemData.setUnit("kcal");
        reportItemData.setValueType(1);

        // The rate depends only on gender and age; weight and height enter later, in calcBmr.
        float standard = getStandardBmr(item.getGender(), item.getAge());

        int curBmr = calcBmr(item, standard);
        reportItemData.setBoundaries(new float[]{curBmr});
        reportItemData.setStandIndex(1);
        // Equality counts as standard: a measured BMR equal to the threshold gets level 1, which
        // matches the second label.
        if (bmr >= curBmr) {
            reportItemData.setLevel(1);
        } else {
            reportItemData.setLevel(0);
        }
        reportItemData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bmr));
        // The flag is read only after setStandIndex(1) and setLevel above, so the colour reflects
        // the level just chosen.
        if (reportItemData.isAtStandIndex()) {
            reportItemData.setPointerColor(Color.argb(255, 99, 201, 23));
        } else {
            reportItemData.setPointerColor(Color.argb(255, 255, 192, 40));
        }

        return reportItemData;
    }

    /**
     * Gender 1 uses the first table and any other value uses the second. The 36.8 default stays
     * whenever no branch assigns a rate, which happens for gender 1 aged 41 to 50 and for the
     * second table aged 18 to 19.
     */
    protected float getStandardBmr(int gender, int age) {
        float standard = 36.8f;
        if (gender == 1) {
            if (age <= 15) {
                standard = 46.7f;
            } else if (age <= 17) {
                standard = 46.2f;
            } else if (age <= 19) {
                standard = 39.7f;
            } else if (age <= 30) {
                standard = 37.7f;
            } else if (age <= 40) {
                standard = 37.9f;
            } else if (age > 50) {
                standard = 35.6f;
            }
        } else {
            if (age <= 15) {
                standard = 41.2f;
            } else if (age <= 17) {
                standard = 43.4f;
            } else if (age <= 19) {
                // keeps the default rate
            } else if (age <= 30) {
                standard = 35.0f;
            } else if (age <= 40) {
                standard = 35.0f;
            } else if (age <= 50) {
                standard = 34.0f;
            } else {
                standard = 33.1f;
            }
        }
        return standard;
    }

    /**
     * Example: weight 70, height 175 and rate 37.7 give (0.896 + 1.0675 - 0.1529) * 24 * 37.7 - 80
     * ≈ 1558.2. The int cast truncates this to 1558.
     */
    public static int calcBmr(MeasureRecord item, float standard) {
        float curRate = standard;
        return (int) (((0.0128 * item.getWeight()) + (0.0061 * item.getHeight()) - 0.1529) * 24 * curRate - 80);
    }
}
