// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.listener.OnChartValueSelectedListener),
// which no Maven registry here serves (obfuscated in the app as charting.i.d).
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
