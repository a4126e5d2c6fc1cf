/*
 * Draws a bar image for one history item, with value texts above it, labels below it and a marker
 * image over the selected slot. setData copies drawables, labels and formatted values out of a
 * HistoryItem and asks for a redraw. onDraw then lays everything out from the drawables' intrinsic
 * sizes, with the bar centred horizontally and pushed down by the marker's height.
 */
package com.torravel.foreign.service.widget.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.foreign.other.utils.DensityUtil;
import com.torravel.foreign.service.model.HistoryItem;

public class ReportBarView extends View {
    String[] labels;
    String[] valueTexts;
    int selectedIndex;
    BitmapDrawable barDrawable;
    BitmapDrawable markerDrawable;


    public ReportBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportBarView(Context context) {
        super(context);
    }

    /**
     * Both drawables are mutated so this view keeps its own drawable state. This must run before
     * the first draw, because onDraw reads every field set here.
     */
    public void setData(HistoryItem historyItem) {
        barDrawable = (BitmapDrawable) getResources().getDrawable(historyItem.iconRes).mutate();
        markerDrawable = (BitmapDrawable) getResources().getDrawable(historyItem.markerRes).mutate();
        this.labels = historyItem.labels;
        this.valueTexts = new String[historyItem.values.length];
        for (int i = 0; i < valueTexts.length; i++) {
            String text;
            // Value type 1 truncates toward zero before the unit is appended, so 62.7 with unit
            // "kg" gives "62kg". Other types keep Java's default number text, such as "62.7kg".
            if (historyItem.valueType == 1) {
                text = (int) historyItem.values[i] + historyItem.unit;
            } else {
                text = historyItem.values[i] + historyItem.unit;
            }
            valueTexts[i] = text;
        }
        this.selectedIndex = historyItem.position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画自己图片
        int left = (getWidth() - barDrawable.getIntrinsicWidth()) / 2;
        //图片下移一个marker的高度来放置marker
        int top = markerDrawable.getIntrinsicHeight();
        int right = left + barDrawable.getIntrinsicWidth();
        int bottom = top + barDrawable.getIntrinsicHeight();
        barDrawable.setBounds(left, top, right, bottom);
        barDrawable.draw(canvas);
        //初始化paint
        Paint textPaint = new Paint();
        textPaint.setTextSize(DensityUtil.sp(12));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Splits the bar width into one slot per label, so labels must not be empty. For example,
        // a 300 px bar with 3 labels gives 100 px slots.
        int gapForLabel = barDrawable.getIntrinsicWidth() / labels.length;
        Paint.FontMetrics labelMertris = textPaint.getFontMetrics();
        //画顶部的每一项值的文字
        for (int i = 0; i < valueTexts.length; i++) {
            // Value texts sit on slot boundaries: with 100 px slots they land at left+100,
            // left+200 and left+300.
            int textLeft = left + gapForLabel * (i + 1);
            //上升的时候为负值
            float textBottom = -labelMertris.top + DensityUtil.dp(4);
            canvas.drawText(valueTexts[i], textLeft, textBottom, textPaint);
        }
        //画底部文字
        int startLabelLeft = left + gapForLabel / 2;
        for (int i = 0; i < labels.length; i++) {
            canvas.drawText(labels[i], startLabelLeft + i * gapForLabel, bottom - labelMertris.top, textPaint);
        }
        //画mark
        int markerStartLeft = startLabelLeft + gapForLabel * selectedIndex;
        int markerLeft2 = markerStartLeft - markerDrawable.getIntrinsicWidth() / 2;
        int markerRight2 = markerStartLeft + markerDrawable.getIntrinsicWidth() / 2;
        int markerTop2 = 0;
        int markerBottom2 = markerDrawable.getIntrinsicHeight();
        markerDrawable.setBounds(markerLeft2, markerTop2, markerRight2, markerBottom2);
        markerDrawable.draw(canvas);
    }
}
