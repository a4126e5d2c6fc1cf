// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.formatter.IValueFormatter), which no
// Maven registry here serves (obfuscated in the app as charting.e.f): text drawn over a point.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
