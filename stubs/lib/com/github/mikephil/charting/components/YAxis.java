// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.components.YAxis), which no Maven
// registry here serves: the y axis. The app's customised copy could show three fixed label texts
// (top, centre, bottom) instead of computed labels: setTopLabelText/setCenterLabelText/
// setBottomLabelText.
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
    private String mTopLabelText;
    private String mCenterLabelText;
    private String mBottomLabelText;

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

    public void setTopLabelText(String text) {
        mTopLabelText = text;
    }

    public String getTopLabelText() {
        return mTopLabelText;
    }

    public void setCenterLabelText(String text) {
        mCenterLabelText = text;
    }

    public String getCenterLabelText() {
        return mCenterLabelText;
    }

    public void setBottomLabelText(String text) {
        mBottomLabelText = text;
    }

    public String getBottomLabelText() {
        return mBottomLabelText;
    }

    /** True when any of the three fixed label texts is set. */
    public boolean hasFixedLabelTexts() {
        return mTopLabelText != null || mCenterLabelText != null || mBottomLabelText != null;
    }
}
