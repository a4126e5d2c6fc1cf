// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.formatter.IAxisValueFormatter), which
// no Maven registry here serves (obfuscated in the app as charting.e.d): axis label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
