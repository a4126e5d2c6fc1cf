// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.interfaces.datasets.IDataSet), which
// no Maven registry here serves: what the chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry whose x is closest to xValue, or null when the set is empty. */
    T getEntryForXValue(float xValue);

    int getEntryIndex(T e);

    String getLabel();

    int getColor();

    int getColor(int index);

    boolean isHighlightEnabled();

    void setValueFormatter(IValueFormatter f);

    IValueFormatter getValueFormatter();

    boolean needsFormatter();

    int getValueTextColor();

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    boolean isVisible();
}
