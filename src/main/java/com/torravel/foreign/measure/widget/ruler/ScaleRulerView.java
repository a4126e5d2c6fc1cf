/*
 * Draws a horizontal level ruler with a marker for the current value. setData loads the ruler and
 * marker bitmaps, level names, boundary values and current value from a ReportItemData, and
 * formats a label for each boundary. onDraw centres the ruler bitmap and splits its width into one
 * equal section per level name. It writes boundary labels above the section edges and level names
 * below the section centres. It then places the marker inside the selected level's section by
 * interpolating between that level's boundaries. setData must be called before the first draw.
 */
package com.torravel.foreign.measure.widget.ruler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.foreign.measure.WeightUnitUtils;
import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.service.chart.ReportItemData;
import com.yolanda.foreign.R;

public class ScaleRulerView extends View {
    private Paint textPaint = new Paint();
    Context context;

    BitmapDrawable rulerDrawable;
    BitmapDrawable markerDrawable;

    String[] bottomLabels;
    String[] topLabels;
    int selectedIndex;
    float[] values;
    float currentValue;
    float minValue;
    float maxValue;

    public ScaleRulerView(Context context) {
        this(context, null, 0);
    }

    public ScaleRulerView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        textPaint.setTextSize(DensityUtil.spToPx(12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ReportItemData data) {
        // mutate gives this view its own drawable state instead of state shared with other users
        // of the same resource.
        rulerDrawable = (BitmapDrawable) getResources().getDrawable(data.getPointerResId()).mutate();
        markerDrawable = (BitmapDrawable) getResources().getDrawable(data.getBarResId()).mutate();

        bottomLabels = data.getLevelNames();
        topLabels = new String[data.getBoundaries().length];
        values = data.getBoundaries();
        currentValue = data.getValue();
        // minValue and maxValue are the first and last boundaries.
        minValue = values[0];
        maxValue = values[values.length - 1];

        for (int i = 0; i < topLabels.length; i++) {
            String label;
            // Value type 1 shows the boundary's integer part followed by the normalized unit.
            // Types 15 and 16 show the raw number, and all others go through formatWeightWithUnit.
            if (data.getValueType() == 1) {
                label = (int) data.getBoundaries()[i] + WeightUnitUtils.normalizeUnit(data.getUnit(), context);
            } else if (data.getType() == 15 ||
                    data.getType() == 16){
                //these types are shown as plain numbers
                label = String.valueOf(data.getBoundaries()[i]);
            } else {
                String unit = WeightUnitUtils.normalizeUnit(data.getUnit(), context);
                label = WeightUnitUtils.formatWeightWithUnit(data.getBoundaries()[i], unit, data.getType(), context);
            }
            topLabels[i] = label;
        }

        // Level 0 lies left of the first boundary. A level equal to the boundary count is the
        // last, rightmost level.
        selectedIndex = data.getLevel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //draw main ruler
        int rulerLeft = (getWidth() - rulerDrawable.getIntrinsicWidth()) / 2;
        // A 21dp top offset leaves room for the boundary labels above the ruler.
        int rulerTop = DensityUtil.dpToPx(3) * 7;
        int rulerRight = rulerLeft + rulerDrawable.getIntrinsicWidth();
        int rulerBottom = rulerTop + rulerDrawable.getIntrinsicHeight();
        rulerDrawable.setBounds(rulerLeft, rulerTop, rulerRight, rulerBottom);
        rulerDrawable.draw(canvas);

        //calculate base score based on current ruler
        int rulerWidth = rulerRight - rulerLeft;
        // For example, a 300px ruler with 3 level names gives sections of 100px. Integer division
        // drops any remainder.
        int section = rulerWidth / bottomLabels.length;
        int baseMeasure = rulerLeft;

        /*** Draw labels ***/
        //draw upper labels
        textPaint.setTextSize(DensityUtil.spToPx(10));
        textPaint.setColor(getContext().getResources().getColor(R.color.color_gray_666666));
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int i = 0; i < topLabels.length; i++) {
            // Boundary i is labelled at the right edge of section i, at 100 and 200 in the
            // example. The baseline sits one ascent (fontMetrics.top) below the view's top, less
            // 2dp.
            canvas.drawText(topLabels[i], baseMeasure + (i + 1) * section, -(fontMetrics.top + DensityUtil.dpToPx(2)), textPaint);
        }
        //draw lower labels
        baseMeasure = baseMeasure + section / 2;
        textPaint.setTextSize(DensityUtil.spToPx(10));
        for (int i = 0; i < bottomLabels.length; i++) {
            // The baseline is one ascent plus 2dp below the ruler's bottom, using the metrics
            // taken at the same 10sp size.
            canvas.drawText(bottomLabels[i], baseMeasure + i * section, rulerBottom - fontMetrics.top + DensityUtil.dpToPx(2), textPaint);
        }

        //draw measure marker
        baseMeasure = rulerLeft;
        // The offset within the section is added to this, then selectedIndex whole sections.
        float position = baseMeasure;

        if (selectedIndex == 0) {
            //leftmost level
            if (currentValue <= minValue) {
                position += section / 2;   //at least half section measure
            } else {
                //boundaries differ by less than one?
                boolean hasDecimal = values[0] - minValue < 1;
                // Interpolates the value's fraction of the first level's span across one section.
                position += hasDecimal
                        ? (currentValue - minValue) * 10 * section / ((values[0] - minValue) * 10)
                        : (currentValue - minValue) * section / (values[0] - minValue);
            }
        } else if (selectedIndex == topLabels.length) {
            //rightmost level
            if (currentValue >= maxValue) {
                // For the last level, a value at or beyond maxValue puts the marker at the centre
                // of the last section.
                position += section / 2;   //at least half section measure
            } else {
                boolean hasDecimal = maxValue - values[values.length - 1] < 1;
                position += hasDecimal
                        ? (currentValue - values[values.length - 1]) * 10 * section / ((maxValue - values[values.length - 1]) * 10)
                        : (currentValue - values[values.length - 1]) * section / (maxValue - values[values.length - 1]);
            }
        } else {
            //a level between the first and the last one
            if (currentValue == values[selectedIndex - 1]) {
                //value sits exactly on the lower boundary
                position = rulerLeft;
            } else if (currentValue == values[selectedIndex]) {
                //value sits exactly on the upper boundary
                position = rulerLeft + section;
            } else {
                // Example: boundaries 18.5 and 24, value 21.25, section 100 gives 2.75*100/5.5 =
                // 50. Adding one section below then gives 150px from rulerLeft. The hasDecimal
                // form scales the numerator and denominator by 10, which gives the same ratio.
                boolean hasDecimal = values[selectedIndex] - values[selectedIndex - 1] < 1;
                position += hasDecimal
                        ? (currentValue - values[selectedIndex - 1]) * 10 * section / ((values[selectedIndex] - values[selectedIndex - 1]) * 10)
                        : (currentValue - values[selectedIndex - 1]) * section / (values[selectedIndex] - values[selectedIndex - 1]);
            }
        }

        // Shifts the marker into the selected level's section.
        position += selectedIndex * section;
        Bitmap markerBitmap = markerDrawable.getBitmap();
        // Centres the marker horizontally on position and vertically on the ruler's top edge,
        // moved down 4dp.
        canvas.drawBitmap(
                markerBitmap,
                position - markerDrawable.getIntrinsicWidth() / 2,
                rulerTop - markerBitmap.getHeight() / 2 + DensityUtil.dpToPx(4),
                textPaint);
    }
}
