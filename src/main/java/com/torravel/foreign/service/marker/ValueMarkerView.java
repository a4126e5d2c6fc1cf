/*
 * Draws the popup label for a chart point, filling it in only when the highlighted entry's x
 * equals the x stored as the maximum or the minimum. The max label is red with a "Max" prefix and
 * the min label green with a "Min" prefix. When type is 2 the value is formatted as a weight
 * through WeightUnitUtils; otherwise it is printed as the raw float, and the suffix follows it
 * either way. getOffset places the label centred above the point.
 */
package com.torravel.foreign.service.marker;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.measure.WeightUnitUtils;
import com.yolanda.foreign.R;

public class ValueMarkerView extends MarkerView {
    //控件
    protected TextView contentView;


    private float maxValue;
    private float minValue;
    private String suffix;  //文字值单位
    private int type;

    //保留小数位,默认为：1
    private int precision = 1;

    /**
     * Only this constructor looks up tvContent, the view that refreshContent writes into.
     */
    public ValueMarkerView(Context context, float max, float min,String suffix) {
        this(context, R.layout.layout_markview);
        contentView = ((TextView) findViewById(R.id.tvContent));
        maxValue = max;
        minValue = min;
        this.suffix=suffix;
    }


    public ValueMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Max is tested first, so when max and min share the same x the Max label wins; any other
        // x leaves the previous text and colour as they were.
        if (maxValue == e.getX()) {
            contentView.setTextColor(Color.parseColor("#e74c3c"));
            String valueString=type== 2?WeightUnitUtils.formatWeightValue(e.getY(), WeightUnitUtils.getWeightUnitLabel(getContext()), type, getContext()):""+e.getY();
            contentView.setText("Max " + valueString + suffix);
            Logger.debug("DataMarkView","showValueMax:"+valueString);
        } else if (minValue == e.getX()) {
            contentView.setTextColor(Color.parseColor("#5ca91d"));
            String valueString=type== 2?WeightUnitUtils.formatWeightValue(e.getY(), WeightUnitUtils.getWeightUnitLabel(getContext()), type, getContext()):""+e.getY();
            contentView.setText("Min " + valueString + suffix);
            Logger.debug("DataMarkView","showValueMin:"+valueString);
        }

    }


    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width centres the label on the point, and moving up by the
        // height plus 70 more pixels lifts it above the point.
        return new MPPointF(-(getWidth() / 2), (-getHeight()) - 70);
    }

    public int getType() {
        return type;
    }

    /**
     * Setting 2 makes values format as weights in the user's weight unit.
     */
    public void setType(int type) {
        this.type = type;
    }
}
