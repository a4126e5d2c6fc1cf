// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.charts.BarLineChartBase; PhilJay,
// Apache-2.0), which no Maven registry here serves (obfuscated in the app as charting.charts.b).
// It draws the axes, grid, limit lines, the data (through drawData), highlights and the marker on
// the canvas, keeps a visible x window (setVisibleXRange / moveViewToX, dragged by touch) and turns
// taps into highlights for OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar and line chart base in this stub. The visible x window is a left edge, mViewLowX, plus the
 * width that getVisibleXRange returns, and getPixelForValues and getXValueForPixel map values to
 * and from the content rectangle through that pair. clampViewport pulls the edge back inside the x
 * axis after new data, a new maximum range, moveViewToX and each drag. onDraw sizes the content
 * rectangle with calculateOffsets before anything is drawn, and subclasses supply the series
 * through drawData, drawValues and drawHighlightLines.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground = false;
    protected Paint mGridBackgroundPaint;
    protected boolean mDragEnabled = true;
    /**
     * The scale and pinch-zoom flags are only stored: this stub has no scale gesture, so a pinch
     * zooms nothing, while the library zooms on pinch when scaling is enabled.
     */
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mHighlightPerDragEnabled = true;
    protected float mMinOffset;

    /** Visible x window: [mViewLowX, mViewLowX + visible range]. */
    protected float mViewLowX = Float.NaN;
    protected float mVisibleXRangeMinimum = 0f;
    protected float mVisibleXRangeMaximum = 0f;

    protected Paint mAxisLabelPaint;
    protected Paint mLinePaint;
    protected Paint mValuePaint;

    private GestureDetector mGestureDetector;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;
    private Highlight mLastHighlighted;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // init() runs from Chart's constructor, before this class's field initializers
        mGridBackgroundPaint = new Paint();
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mMinOffset = getResources().getDisplayMetrics().density * 15f;
        mGestureDetector = new GestureDetector(getContext(), new Gestures());
    }

    // ---- settings ----

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setMinOffset(float minOffsetDp) {
        mMinOffset = getResources().getDisplayMetrics().density * minOffsetDp;
    }

    // ---- visible window ----

    /** Limits how much of the x range is shown at once: at least minXRange, at most maxXRange. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleXRangeMinimum = minXRange;
        mVisibleXRangeMaximum = maxXRange;
        clampViewport();
        invalidate();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        clampViewport();
        invalidate();
    }

    /**
     * The minimum is stored but read nowhere here, so it limits nothing; in the library it bounds
     * how far the chart can zoom in.
     */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Moves the visible window so that its left edge is at xValue (kept inside the axis range). */
    public void moveViewToX(float xValue) {
        // The edge moves at once in this stub, while the library queues the move as a viewport job
        // that runs later on the view.
        mViewLowX = xValue;
        clampViewport();
        invalidate();
    }

    public float getVisibleXRange() {
        float full = mXAxis.mAxisRange;
        if (mVisibleXRangeMaximum > 0f && full > mVisibleXRangeMaximum) {
            return mVisibleXRangeMaximum;
        }
        return full;
    }

    public float getLowestVisibleX() {
        if (Float.isNaN(mViewLowX)) {
            return mXAxis.mAxisMinimum;
        }
        return Math.max(mXAxis.mAxisMinimum, mViewLowX);
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, getLowestVisibleX() + getVisibleXRange());
    }

    protected void clampViewport() {
        float min = mXAxis.mAxisMinimum;
        float max = mXAxis.mAxisMaximum - getVisibleXRange();
        if (Float.isNaN(mViewLowX)) {
            mViewLowX = min;
        }
        if (mViewLowX > max) {
            mViewLowX = max;
        }
        if (mViewLowX < min) {
            mViewLowX = min;
        }
    }

    // ---- data ----

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        clampViewport();
        invalidate();
    }

    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes get the range of all data sets together, while the library sizes each axis
        // from the sets that depend on it.
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        float range = Math.abs(yMax - yMin);
        // As in the library, 10 % space is added above and below unless the ends are custom.
        mAxisLeft.calculate(yMin - range * 0.1f, yMax + range * 0.1f);
        mAxisRight.calculate(yMin - range * 0.1f, yMax + range * 0.1f);
    }

    // ---- value <-> pixel ----

    /** Pixel position of an (x, y) value against the given y axis. */
    public MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        float visible = getVisibleXRange();
        float px = c.left + (visible == 0f ? 0f : (x - getLowestVisibleX()) / visible * c.width());
        YAxis yAxis = getAxis(axis);
        float yr = yAxis.mAxisRange;
        float frac = yr == 0f ? 0.5f : (y - yAxis.mAxisMinimum) / yr;
        if (yAxis.isInverted()) {
            frac = 1f - frac;
        }
        float py = c.bottom - frac * c.height();
        return MPPointF.getInstance(px, py);
    }

    /** The x value at the given pixel. */
    public float getXValueForPixel(float px) {
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() == 0f) {
            return getLowestVisibleX();
        }
        return getLowestVisibleX() + (px - c.left) / c.width() * getVisibleXRange();
    }

    /** The highlight of the entry closest to a touch point, or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float xVal = getXValueForPixel(x);
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        float maxDist = getResources().getDisplayMetrics().density * 500f;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled() || !set.isVisible()) {
                continue;
            }
            Entry e = set.getEntryForXValue(xVal);
            if (e == null) {
                continue;
            }
            // Every entry is placed against the left axis here, even one whose set depends on the
            // right axis; the library uses each set's own axis when it picks the closest value.
            MPPointF p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            float dist = (float) Math.hypot(p.x - x, p.y - y);
            if (dist < bestDist && Math.abs(p.x - x) <= maxDist) {
                bestDist = dist;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null || mData == null ? null : mData.getEntryForHighlight(h);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (isEmpty()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calculateOffsets();
        clampViewport();
        RectF content = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        float[] xLabels = computeAxisValues(mXAxis, getLowestVisibleX(), getHighestVisibleX());
        float[] yLabels = computeAxisValues(mAxisLeft, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        drawGrid(canvas, xLabels, yLabels);
        drawAxisLines(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }

        int save = canvas.save();
        canvas.clipRect(content.left - 1, content.top - 1, content.right + 1, content.bottom + 1);
        drawData(canvas);
        drawHighlightLines(canvas);
        canvas.restoreToCount(save);

        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, mAxisLeft);
        }
        drawXLabels(canvas, xLabels);
        drawYLabels(canvas, mAxisLeft, yLabels);
        drawYLabels(canvas, mAxisRight, yLabels);

        save = canvas.save();
        canvas.clipRect(content.left - 1, 0, content.right + 1, getHeight());
        drawValues(canvas);
        canvas.restoreToCount(save);

        drawMarkers(canvas);
        drawDescription(canvas);
    }

    /** Draws the data sets inside the content rectangle. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value texts over the points. */
    protected abstract void drawValues(Canvas canvas);

    /** Draws the highlight lines of the highlighted values. */
    protected abstract void drawHighlightLines(Canvas canvas);

    protected void calculateOffsets() {
        float left = mMinOffset;
        float right = mMinOffset;
        float top = mMinOffset;
        float bottom = mMinOffset;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += maxYLabelWidth(mAxisLeft) + mAxisLeft.getXOffset() * 2f;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right += maxYLabelWidth(mAxisRight) + mAxisRight.getXOffset() * 2f;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = xLabelHeight() + mXAxis.getYOffset();
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    private void applyTextStyle(Paint p, AxisBase axis) {
        p.setTextSize(axis.getTextSize());
        p.setColor(axis.getTextColor());
        p.setTypeface(axis.getTypeface());
    }

    private float maxYLabelWidth(YAxis axis) {
        applyTextStyle(mAxisLabelPaint, axis);
        float max = 0f;
        if (axis.hasFixedLabelTexts()) {
            for (String s : new String[]{axis.getTopLabelText(), axis.getCenterLabelText(), axis.getBottomLabelText()}) {
                if (s != null) {
                    max = Math.max(max, mAxisLabelPaint.measureText(s));
                }
            }
            return max;
        }
        for (float v : computeAxisValues(axis, axis.mAxisMinimum, axis.mAxisMaximum)) {
            max = Math.max(max, mAxisLabelPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private int maxXLabelLines() {
        int lines = 1;
        for (float v : computeAxisValues(mXAxis, getLowestVisibleX(), getHighestVisibleX())) {
            String s = mXAxis.getFormattedLabel(v);
            if (s != null) {
                lines = Math.max(lines, s.split("\n", -1).length);
            }
        }
        return lines;
    }

    private float xLabelHeight() {
        applyTextStyle(mAxisLabelPaint, mXAxis);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * maxXLabelLines();
    }

    /** Label positions as the library's AxisRenderer.computeAxisValues finds them. */
    protected float[] computeAxisValues(AxisBase axis, float min, float max) {
        int labelCount = axis.getLabelCount();
        double range = Math.abs(max - min);
        if (labelCount == 0 || range <= 0 || Double.isInfinite(range)) {
            return new float[0];
        }
        if (axis.isForceLabelsEnabled()) {
            float[] out = new float[labelCount];
            float step = (float) range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                out[i] = min + step * i;
            }
            return out;
        }
        double interval = roundToNextSignificant(range / labelCount);
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        double magnitude = roundToNextSignificant(Math.pow(10, (int) Math.log10(interval)));
        int sigDigit = (int) (interval / magnitude);
        if (sigDigit > 5) {
            interval = Math.floor(10 * magnitude);
        }
        if (interval <= 0) {
            return new float[0];
        }
        double first = Math.ceil(min / interval) * interval;
        double last = Math.nextUp(Math.floor(max / interval) * interval);
        List<Float> values = new ArrayList<>();
        // The cap of 100 values belongs to this stub; the library's computeAxisValues has none.
        for (double f = first; f <= last && values.size() < 100; f += interval) {
            values.add((float) (f == 0.0 ? 0.0 : f));
        }
        float[] out = new float[values.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = values.get(i);
        }
        return out;
    }

    private static double roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0;
        }
        double d = Math.ceil(Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        double magnitude = Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    private void drawGrid(Canvas canvas, float[] xLabels, float[] yLabels) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setupLinePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
            for (float v : xLabels) {
                float px = getPixelForValues(v, 0f, YAxis.AxisDependency.LEFT).x;
                if (px >= c.left - 1 && px <= c.right + 1) {
                    drawLine(canvas, px, c.top, px, c.bottom);
                }
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            setupLinePaint(mAxisLeft.getGridColor(), mAxisLeft.getGridLineWidth(), mAxisLeft.getGridDashPathEffect());
            for (float v : yLabels) {
                float py = getPixelForValues(0f, v, YAxis.AxisDependency.LEFT).y;
                drawLine(canvas, c.left, py, c.right, py);
            }
        }
    }

    private void drawAxisLines(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            setupLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos != XAxis.XAxisPosition.TOP && pos != XAxis.XAxisPosition.TOP_INSIDE) {
                drawLine(canvas, c.left, c.bottom, c.right, c.bottom);
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                drawLine(canvas, c.left, c.top, c.right, c.top);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            setupLinePaint(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth(), null);
            drawLine(canvas, c.left, c.top, c.left, c.bottom);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            setupLinePaint(mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth(), null);
            drawLine(canvas, c.right, c.top, c.right, c.bottom);
        }
    }

    private void setupLinePaint(int color, float width, android.graphics.PathEffect effect) {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(width);
        mLinePaint.setPathEffect(effect);
    }

    private void drawLine(Canvas canvas, float x0, float y0, float x1, float y1) {
        Path p = new Path();
        p.moveTo(x0, y0);
        p.lineTo(x1, y1);
        canvas.drawPath(p, mLinePaint);
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() && axis.getLimitLines().isEmpty()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float gap = getResources().getDisplayMetrics().density * 4f;
        for (LimitLine l : axis.getLimitLines()) {
            if (!l.isEnabled()) {
                continue;
            }
            float py = getPixelForValues(0f, l.getLimit(), axis.getAxisDependency()).y;
            setupLinePaint(l.getLineColor(), l.getLineWidth(), l.getDashPathEffect());
            drawLine(canvas, c.left, py, c.right, py);

            String label = l.getLabel();
            Bitmap icon = l.getIcon();
            if ((label == null || label.isEmpty()) && icon == null) {
                continue;
            }
            Paint tp = new Paint(Paint.ANTI_ALIAS_FLAG);
            tp.setStyle(l.getTextStyle());
            tp.setColor(l.getTextColor());
            tp.setTextSize(l.getTextSize());
            tp.setTypeface(l.getTypeface());
            Paint.FontMetrics fm = tp.getFontMetrics();
            float textH = fm.descent - fm.ascent;
            float textW = label == null ? 0f : tp.measureText(label);
            float iconW = icon == null ? 0f : icon.getWidth();
            float iconH = icon == null ? 0f : icon.getHeight();
            float blockW = textW + (icon != null && textW > 0 ? gap : 0f) + iconW;
            float blockH = Math.max(textH, iconH);
            LimitLine.LimitLabelPosition pos = l.getLabelPosition();
            boolean right = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
            boolean topSide = pos == LimitLine.LimitLabelPosition.RIGHT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_TOP;
            float left = right ? c.right - l.getXOffset() - blockW : c.left + l.getXOffset();
            float blockTop = topSide ? py - l.getLineWidth() - l.getYOffset() - blockH
                    : py + l.getLineWidth() + l.getYOffset();
            if (icon != null) {
                canvas.drawBitmap(icon, left, blockTop + (blockH - iconH) / 2f, null);
                left += iconW + (textW > 0 ? gap : 0f);
            }
            if (label != null && !label.isEmpty()) {
                float baseline = blockTop + (blockH - textH) / 2f - fm.ascent;
                canvas.drawText(label, left, baseline, tp);
            }
        }
    }

    private void drawXLabels(Canvas canvas, float[] xLabels) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        applyTextStyle(mAxisLabelPaint, mXAxis);
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float lineH = fm.descent - fm.ascent;
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        for (float v : xLabels) {
            float px = getPixelForValues(v, 0f, YAxis.AxisDependency.LEFT).x;
            if (px < c.left - 1 || px > c.right + 1) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(v);
            if (label == null || label.isEmpty()) {
                continue;
            }
            String[] lines = label.split("\n", -1);
            float y = top ? c.top - mXAxis.getYOffset() - lineH * lines.length - fm.ascent
                    : c.bottom + mXAxis.getYOffset() - fm.ascent;
            int save = canvas.save();
            if (mXAxis.getLabelRotationAngle() != 0f) {
                canvas.rotate(mXAxis.getLabelRotationAngle(), px, y);
            }
            for (String line : lines) {
                canvas.drawText(line, px, y, mAxisLabelPaint);
                y += lineH;
            }
            canvas.restoreToCount(save);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        applyTextStyle(mAxisLabelPaint, axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (left) {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? c.left + axis.getXOffset() : c.left - axis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? c.right - axis.getXOffset() : c.right + axis.getXOffset();
        }
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        if (axis.hasFixedLabelTexts()) {
            // Fixed texts sit just above the top line, on the middle and just above the bottom.
            if (axis.getTopLabelText() != null) {
                canvas.drawText(axis.getTopLabelText(), x, c.top - fm.ascent, mAxisLabelPaint);
            }
            if (axis.getCenterLabelText() != null) {
                canvas.drawText(axis.getCenterLabelText(), x, c.centerY() - (fm.ascent + fm.descent) / 2f, mAxisLabelPaint);
            }
            if (axis.getBottomLabelText() != null) {
                canvas.drawText(axis.getBottomLabelText(), x, c.bottom - fm.descent, mAxisLabelPaint);
            }
            return;
        }
        for (float v : values) {
            float py = getPixelForValues(0f, v, axis.getAxisDependency()).y;
            String label = axis.getFormattedLabel(v);
            if (label == null || label.isEmpty()) {
                continue;
            }
            float y = inside ? py - fm.descent - axis.getYOffset() : py - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label, x, y, mAxisLabelPaint);
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight() || mData == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            Entry e = mData.getEntryForHighlight(h);
            if (e == null || e.getX() != h.getX()) {
                continue;
            }
            MPPointF p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            if (!mViewPortHandler.isInBoundsX(p.x)) {
                continue;
            }
            h.setDraw(p.x, p.y);
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, p.x, p.y);
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled()) {
            return;
        }
        String text = mDescription.getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(mDescription.getTextSize());
        p.setColor(mDescription.getTextColor());
        p.setTypeface(mDescription.getTypeface());
        p.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, mViewPortHandler.contentRight() - mDescription.getXOffset(),
                getHeight() - mDescription.getYOffset(), p);
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mGestureListener != null) {
                mGestureListener.onChartGestureEnd(event, mLastGesture);
            }
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return handled || action == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }

    private void performHighlight(Highlight h) {
        if (h == null || h.equalTo(mLastHighlighted)) {
            highlightValue(null, true);
            mLastHighlighted = null;
        } else {
            highlightValue(h, true);
            mLastHighlighted = h;
        }
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.NONE;
            if (mGestureListener != null) {
                mGestureListener.onChartGestureStart(e, mLastGesture);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // With dragging on, a drag always moves the window and never highlights, even when the
            // whole x range is visible; the library falls back to highlight per drag when there is
            // nothing to pan.
            if (mDragEnabled) {
                mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                float width = mViewPortHandler.contentWidth();
                if (width > 0f) {
                    float before = getLowestVisibleX();
                    mViewLowX = before + distanceX / width * getVisibleXRange();
                    clampViewport();
                    invalidate();
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartTranslate(e2, -distanceX, -distanceY);
                }
                return true;
            }
            if (mHighlightPerDragEnabled) {
                Highlight h = getHighlightByTouchPoint(e2.getX(), e2.getY());
                if (h != null && !h.equalTo(mLastHighlighted)) {
                    mLastHighlighted = h;
                    highlightValue(h, true);
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartSingleTapped(e);
            }
            if (!mHighLightPerTapEnabled) {
                return false;
            }
            performHighlight(getHighlightByTouchPoint(e.getX(), e.getY()));
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap only notifies the listener here, while the library zooms in on a double
            // tap by default.
            mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (mGestureListener != null) {
                mGestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (mGestureListener != null) {
                mGestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only the listener hears of a fling: the window stops where the drag left it, without
            // the library's drag deceleration, which is on by default.
            mLastGesture = ChartTouchListener.ChartGesture.FLING;
            if (mGestureListener != null) {
                mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }
}
