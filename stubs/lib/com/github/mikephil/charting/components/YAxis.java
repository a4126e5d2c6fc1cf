// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.YAxis), which no Maven
// registry here serves: the y axis. The app's customised copy could show three fixed label texts
// (top, centre, bottom) instead of computed labels: setMaxLabel/setCenterLabel/
// setMinLabel.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mInverted = false;
    private boolean mDrawZeroLine = false;
    private String mMaxLabel;
    private String mCenterLabel;
    private String mMinLabel;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public boolean isInverted() {
        return mInverted;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }

    public void setMaxLabel(String text) {
        mMaxLabel = text;
    }

    public String getMaxLabel() {
        return mMaxLabel;
    }

    public void setCenterLabel(String text) {
        mCenterLabel = text;
    }

    public String getCenterLabel() {
        return mCenterLabel;
    }

    public void setMinLabel(String text) {
        mMinLabel = text;
    }

    public String getMinLabel() {
        return mMinLabel;
    }

    /** True when any of the three fixed label texts is set. */
    public boolean hasFixedLabelTexts() {
        return mMaxLabel != null || mCenterLabel != null || mMinLabel != null;
    }
}
