/*
 * Draws one vertical line down the left edge of the view, from the top to the full current height,
 * with an anti-aliased 4 dp stroke whose colour is set from outside.
 */
package com.torravel.foreign.service.widget.history;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.foreign.other.utils.DensityUtil;

public class TimeAxisLineView extends View {

    private Paint linePaint;

    public TimeAxisLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dp(4));
    }

    /**
     * Changes only the paint colour and asks for a redraw; the stroke width stays fixed at 4 dp.
     */
    public void setLineColor(int lineColor){
        this.linePaint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, 0, getHeight(), linePaint);
    }
}
