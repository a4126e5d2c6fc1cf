/*
 * Draws a weight reading as one horizontally centered row: the part before the first decimal point
 * in large text, the rest in smaller text, and the unit at the right end. A name line is drawn
 * above or below that row, with an optional arrow bitmap after it. setValues and setName redraw
 * the view, but setMode, setArrowBitmap and setBitmapIsShow do not, so callers invalidate after
 * using them. onDraw reads weight, unit, name and arrowBitmap without null checks, so all four
 * must be set before the first draw.
 */
package com.torravel.foreign.measure.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torravel.foreign.other.utils.DensityUtil;

public class MeasureShowValueView extends View{
    public static int MODE_NORMAL = 0;
    public static int MODE_COMPACT = 1;

    Paint paint = new Paint();
    int centerY;

    String weight;
    String unit;
    String name;
    boolean bitmapIsShow;
    Bitmap arrowBitmap;
    int mode;



    public MeasureShowValueView(Context context) {
        this(context,null);
    }

    public MeasureShowValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeasureShowValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);

    }

    public void setValues(String valueString, String unitString){
        weight = valueString;
        unit = unitString;
        invalidate();
    }

    public void setMode(int m){
        mode = m;
    }

    public void setName(String str){
        name = str;
        invalidate();
    }

    public void setArrowBitmap(Bitmap bm){
        arrowBitmap = bm;
    }

    public void setBitmapIsShow(boolean show){
        bitmapIsShow = show;
    }


    private String[] getWeightTexts(){
        // Splits on a literal dot, so "62.5" gives {"62", ".5"} and "62" gives {"62", ".--"};
        // pieces after a second dot are dropped.
        String[] weightString = weight.split("\\.");
        if(weightString.length > 1){
            weightString[1] = ".".concat(weightString[1]);
        }else{
            weightString = new String[]{weightString[0],".--"};
        }
        return weightString;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerY = getHeight()/2;

        String[] weightString = getWeightTexts();

        // Each part is measured at the same size it is later drawn with: whole part 30dp or 40dp,
        // fraction 20dp or 30dp, unit 15dp or 20dp, normal versus compact.
        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(30) : DensityUtil.dpToPx(40));
        float leftTextWidth = paint.measureText(weightString[0]);
        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(20) : DensityUtil.dpToPx(30));
        float rightTextWidth = paint.measureText(weightString[1]);
        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(15) : DensityUtil.dpToPx(20));
        // The left margin is half the space left over by the three widths, which centers the row;
        // for a width of 300 and widths of 60, 30 and 20 it is 95, and the whole part ends at 155.
        float unitWidth = paint.measureText(unit);
        //计算整体居中
        float leftLimitX = (getWidth() - leftTextWidth - rightTextWidth - unitWidth)/2;
        //体重的最右侧x值
        float rightLimitX = leftLimitX + leftTextWidth;

        // The whole part is right-aligned and the fraction left-aligned at the same x, so the two
        // meet at rightLimitX with no gap.
        paint.setTextAlign(Paint.Align.RIGHT);

        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(30) : DensityUtil.dpToPx(40));
        // Metrics are taken at the whole-part size, and both baselines lie below centerY because
        // the top metric is negative.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        //体重的底线
        float weightTextBottomLine = centerY + fontMetrics.bottom;
        //name应该绘制的Y值
        float nameTextBottomLine = centerY - fontMetrics.top;
        canvas.drawText(weightString[0], rightLimitX, weightTextBottomLine, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(20) : DensityUtil.dpToPx(30));


        canvas.drawText(weightString[1],rightLimitX, weightTextBottomLine, paint);

        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(mode == MODE_NORMAL ? DensityUtil.dpToPx(15) : DensityUtil.dpToPx(20));

        // The unit is right-aligned at the mirror of the left margin; in the example above it ends
        // at 205, which is 95 plus 110.
        canvas.drawText(unit, getWidth() - leftLimitX, weightTextBottomLine, paint);

        // The name uses 20dp in both modes. Normal mode puts its baseline 65dp above
        // nameTextBottomLine, and compact mode puts it 35dp below the weight baseline.
        paint.setTextSize(DensityUtil.dpToPx(20));
        float leftSubNameWidth = paint.measureText(name);
        float bitmapPaddingRight = DensityUtil.dpToPx(5);
        float rightSubNameWidth = arrowBitmap.getWidth();

        // The name, a 5dp gap and the arrow are centered as one block, using the arrow's width
        // even when the arrow is hidden.
        float leftNameWidth = (getWidth() - leftSubNameWidth - bitmapPaddingRight - rightSubNameWidth) / 2;
        //默认模式的位置需要上移
        float textBaseLine = mode == MODE_NORMAL ? nameTextBottomLine - DensityUtil.dpToPx(65) : weightTextBottomLine + DensityUtil.dpToPx(35);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(name, leftNameWidth, textBaseLine, paint);
        // The arrow starts after the name and the gap, and its bottom sits on the name's baseline.
        if(bitmapIsShow) canvas.drawBitmap(arrowBitmap, leftSubNameWidth + leftNameWidth + bitmapPaddingRight, textBaseLine - arrowBitmap.getHeight(), paint);

    }

}
