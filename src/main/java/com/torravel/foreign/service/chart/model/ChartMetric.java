/*
 * Lists the metrics a chart can plot, each with a name string, a small logo drawable and a unit
 * suffix shown after values; weight and BMI carry an empty unit.
 */
package com.torravel.foreign.service.chart.model;

import com.yolanda.foreign.R;

// 图表指标
public enum  ChartMetric {
    WEIGHT(R.string.weight, R.drawable.chart_logo_weight_small, ""),
    BMI(R.string.bmi, R.drawable.chart_logo_bmi_small, ""),
    BODYFAT(R.string.bodyfat, R.drawable.chart_logo_bodyfat_small, "%"),
    WATER(R.string.water, R.drawable.chart_logo_water_small, "%"),
    MUSCLE(R.string.muscle, R.drawable.chart_logo_muscle_small, "%"),
    BMR(R.string.bmr, R.drawable.chart_logo_bmr_small, "kcal");

    int nameRes;
    int iconRes;
    String unit;
    ChartMetric(int nameRes, int iconRes, String unit) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
