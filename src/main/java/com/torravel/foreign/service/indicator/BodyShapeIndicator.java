/*
 * Derives a body shape index from BleScaleData's calculation on body fat, BMI and gender, shifted
 * to start at zero. The index selects one of nine names, icons and pointer colours, all kept in
 * the same order. buildReport returns null when the shifted index is negative, so callers must
 * accept a missing row. The names sit in a static array that every loadBodyShapeNames call
 * rebuilds from the given context, so all instances share it.
 */
package com.torravel.foreign.service.indicator;

import android.content.Context;
import android.graphics.Color;

import com.torravel.foreign.measure.model.DeviceInfo;
import com.torravel.foreign.measure.model.MeasureRecord;
import com.torravel.foreign.service.chart.ReportItemData;
import com.dravanex.scale.model.BleScaleData;
import com.yolanda.foreign.R;

public class BodyShapeIndicator extends BodyIndicator {

    /**
     * Written and returned by loadBodyShapeNames; its order defines what each shape index means.
     */
    private static String[] bodyShapeNames;

    /**
     * Same order as the names: the icon at index i belongs to name i, so both arrays must stay
     * nine long and aligned.
     */
    private int[] bodyShapeIcons = new int[]{
            R.drawable.bodyshape7,
            R.drawable.bodyshape3,
            R.drawable.bodyshape1,
            R.drawable.bodyshape4,
            R.drawable.bodyshape2,
            R.drawable.bodyshape9,
            R.drawable.bodyshape8,
            R.drawable.bodyshape5,
            R.drawable.bodyshape6
    };

    public BodyShapeIndicator(Context context) {
        super(context);
    }

    public static String[] loadBodyShapeNames(Context c) {
        bodyShapeNames = new String[]{c.getResources().getString(R.string.userFigure_InvisibleObese),
                c.getResources().getString(R.string.userFigure_LackEexercise),
                c.getResources().getString(R.string.userFigure_Slim),
                c.getResources().getString(R.string.userFigure_Normal),
                c.getResources().getString(R.string.userFigure_SlimMuscle),
                c.getResources().getString(R.string.userFigure_Obese),
                c.getResources().getString(R.string.userFigure_Overweight),
                c.getResources().getString(R.string.userFigure_NormalMuscle),
                c.getResources().getString(R.string.userFigure_VeryMuscular)};
        return bodyShapeNames;
    }

    /**
     * Indices 3, 7 and 8 are the userFigure_Normal, userFigure_NormalMuscle and
     * userFigure_VeryMuscular names. These count as standard, and they are also the indices that
     * getShapeColor paints green.
     */
    private static boolean isSpecialShape(int curLevel) {
        return curLevel == 3 || curLevel == 7 || curLevel == 8;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getIconResId() {
        return R.drawable.report_bodyshape;
    }

    @Override
    public int getNameResId() {
        return R.string.bodyShape;
    }

    @Override
    public String[] getLevelLabels() {
        return loadBodyShapeNames(context);
    }

    @Override
    public int getBarResId() {
        // There is no fixed bar; buildReport sets a per-shape image with setBarResId instead.
        return 0;
    }

    /**
     * Indices 0, 5 and 6 get amber; 1, 2 and 4 get purple; 3, 7, 8 and any other value get green.
     */
    private int getShapeColor(int index) {
        switch (index) {
            case 0:
                return Color.argb(255, 255, 192, 40);
            case 1:
                return Color.argb(255, 169, 140, 233);
            case 2:
                return Color.argb(255, 169, 140, 233);
            case 3:
                return Color.argb(255, 83, 165, 5);
            case 4:
                return Color.argb(255, 169, 140, 233);
            case 5:
                return Color.argb(255, 255, 192, 40);
            case 6:
                return Color.argb(255, 255, 192, 40);
            case 7:
                return Color.argb(255, 83, 165, 5);
            case 8:
                return Color.argb(255, 83, 165, 5);
        }
        return Color.argb(255, 83, 165, 5);
    }

    public static int calcBodyShape2(double bodyFat, double bmi, int sex) {
        // Subtracting 1 makes the result a zero-based index into the nine-entry arrays. A library
        // result of 0 or less becomes negative, which buildReport treats as no shape.
        return new BleScaleData().calcBodyShape(bodyFat, bmi, sex) - 1;
    }

    @Override
    public ReportItemData buildReport(MeasureRecord item, DeviceInfo deviceInfo) {
        ReportItemData realData = null;
        int curLevel = calcBodyShape2(item.getBodyFat(), item.getBmi(), item.getGender());

        if (curLevel >= 0) {
            realData = new ReportItemData();
            realData.setValue(curLevel);
            realData.setLevel(curLevel);
            realData.setLevelNames(getLevelLabels());
            realData.setTextInfo(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyShape));
            // Indexes the icon array directly, so this relies on the shifted index staying at most
            // 8.
            realData.setBarResId(bodyShapeIcons[curLevel]);

            realData.setAtStandIndex(isSpecialShape(curLevel));
            realData.setPointerColor(getShapeColor(curLevel));
        }
        return realData;
    }
}
