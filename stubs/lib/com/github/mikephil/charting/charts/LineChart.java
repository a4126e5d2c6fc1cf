// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting.charts.LineChart; PhilJay,
// Apache-2.0), which no Maven registry here serves. It draws each line data set on the canvas:
// the path (linear, stepped or cubic bezier), the fill under it (drawable or colour), the circles,
// the value texts (through the set's IValueFormatter) and the highlight lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private final IValueFormatter mDefaultValueFormatter = new DefaultValueFormatter(1);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    private float[] pixels(ILineDataSet set) {
        int n = set.getEntryCount();
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            // Every point is mapped through the left axis, whatever the set's own axis dependency;
            // MPAndroidChart's renderer maps each set with the transformer of its
            // getAxisDependency().
            MPPointF p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            pts[i * 2] = p.x;
            pts[i * 2 + 1] = p.y;
        }
        return pts;
    }

    private Path linePath(ILineDataSet set, float[] pts) {
        Path path = new Path();
        int n = pts.length / 2;
        if (n == 0) {
            return path;
        }
        path.moveTo(pts[0], pts[1]);
        LineDataSet.Mode mode = set.getMode();
        if (mode == LineDataSet.Mode.CUBIC_BEZIER && n > 1) {
            float intensity = set.getCubicIntensity();
            for (int j = 1; j < n; j++) {
                int prevPrev = Math.max(j - 2, 0);
                int prev = j - 1;
                int next = Math.min(j + 1, n - 1);
                float prevDx = (pts[j * 2] - pts[prevPrev * 2]) * intensity;
                float prevDy = (pts[j * 2 + 1] - pts[prevPrev * 2 + 1]) * intensity;
                float curDx = (pts[next * 2] - pts[prev * 2]) * intensity;
                float curDy = (pts[next * 2 + 1] - pts[prev * 2 + 1]) * intensity;
                path.cubicTo(pts[prev * 2] + prevDx, pts[prev * 2 + 1] + prevDy,
                        pts[j * 2] - curDx, pts[j * 2 + 1] - curDy, pts[j * 2], pts[j * 2 + 1]);
            }
        } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER && n > 1) {
            for (int j = 1; j < n; j++) {
                float cx = (pts[(j - 1) * 2] + pts[j * 2]) / 2f;
                path.cubicTo(cx, pts[(j - 1) * 2 + 1], cx, pts[j * 2 + 1], pts[j * 2], pts[j * 2 + 1]);
            }
        } else if (mode == LineDataSet.Mode.STEPPED) {
            for (int j = 1; j < n; j++) {
                path.lineTo(pts[j * 2], pts[(j - 1) * 2 + 1]);
                path.lineTo(pts[j * 2], pts[j * 2 + 1]);
            }
        } else {
            for (int j = 1; j < n; j++) {
                path.lineTo(pts[j * 2], pts[j * 2 + 1]);
            }
        }
        return path;
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData == null) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            float[] pts = pixels(set);
            Path path = linePath(set, pts);
            int n = pts.length / 2;

            if (set.isDrawFilledEnabled() && n > 0) {
                Path fill = new Path(path);
                // The fill always closes at the bottom of the content rectangle, while the library
                // closes it at the y value the set's fill formatter returns from
                // getFillLinePosition.
                fill.lineTo(pts[(n - 1) * 2], c.bottom);
                fill.lineTo(pts[0], c.bottom);
                fill.close();
                Drawable d = set.getFillDrawable();
                if (d != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    d.setBounds((int) c.left, (int) c.top, (int) c.right, (int) c.bottom);
                    d.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    Paint fp = new Paint(Paint.ANTI_ALIAS_FLAG);
                    fp.setStyle(Paint.Style.FILL);
                    int color = set.getFillColor();
                    fp.setColor((set.getFillAlpha() << 24) | (color & 0xffffff));
                    canvas.drawPath(fill, fp);
                }
            }

            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth());
            mLinePaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mLinePaint);
            mLinePaint.setPathEffect(null);

            if (set.isDrawCirclesEnabled()) {
                Paint cp = new Paint(Paint.ANTI_ALIAS_FLAG);
                cp.setStyle(Paint.Style.FILL);
                for (int i = 0; i < n; i++) {
                    cp.setColor(set.getCircleColor(i));
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleRadius(), cp);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        cp.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleHoleRadius(), cp);
                    }
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        if (mData == null) {
            return;
        }
        List<ILineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            // Values are drawn at any zoom here; the library also skips them once the visible
            // entry count exceeds the chart's maximum visible count (isDrawingValuesAllowed).
            if (!set.isVisible() || !set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            IValueFormatter f = set.getValueFormatter() == null ? mDefaultValueFormatter : set.getValueFormatter();
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(set.getValueTextColor());
            float lift = (set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f)
                    + getResources().getDisplayMetrics().density * 3f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
                // Only x is checked in this stub; the library also skips points that lie outside
                // the viewport vertically.
                if (!mViewPortHandler.isInBoundsX(p.x)) {
                    continue;
                }
                String text = f.getFormattedValue(e.getY(), e, s, mViewPortHandler);
                if (text != null && !text.isEmpty()) {
                    canvas.drawText(text, p.x, p.y - lift, mValuePaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlightLines(Canvas canvas) {
        if (mData == null || !valuesToHighlight()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            if (h == null) {
                continue;
            }
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(h.getX());
            if (e == null) {
                continue;
            }
            // The highlight point is mapped through the left axis too, as in pixels, not through
            // the set's own axis.
            MPPointF p = getPixelForValues(e.getX(), e.getY(), YAxis.AxisDependency.LEFT);
            h.setDraw(p.x, p.y);
            Paint hp = new Paint(Paint.ANTI_ALIAS_FLAG);
            hp.setStyle(Paint.Style.STROKE);
            hp.setColor(set.getHighLightColor());
            hp.setStrokeWidth(set.getHighlightLineWidth());
            hp.setPathEffect(set.getDashPathEffectHighlight());
            Path path = new Path();
            if (set.isVerticalHighlightIndicatorEnabled()) {
                path.moveTo(p.x, c.top);
                path.lineTo(p.x, c.bottom);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                path.moveTo(c.left, p.y);
                path.lineTo(c.right, p.y);
            }
            canvas.drawPath(path, hp);
        }
    }
}
