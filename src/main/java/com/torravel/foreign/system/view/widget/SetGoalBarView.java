/*
 * Draws from a ReportItemData passed to setData, which triggers a redraw. Nothing is drawn until
 * data is set. The usable width, inset 20 dp from each padded edge, is split into equal thirds,
 * and the bar, labels and pointer are all placed on that split. The bar and pointer drawables are
 * looked up from the item's resource ids on every draw.
 */
package com.torravel.foreign.system.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.torravel.foreign.service.chart.ReportItemData;

/**
 * The current weight against the standard range: a caption line, a bar in three parts (below,
 * within and above the range, with the two boundaries under the joints and the level names under
 * the parts) and a pointer placed by the item's level (0 below, 1 to 6 sixths of the range, 7
 * above).
 */
public class SetGoalBarView extends View {

    private final Paint captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ReportItemData data;
    private String caption;
    private String unit;

    public SetGoalBarView(Context context) {
        this(context, null);
    }

    public SetGoalBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        captionPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        captionPaint.setTextSize(sp(15));
        labelPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        labelPaint.setTextSize(sp(12));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        barPaint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setData(ReportItemData data, String caption, String unit) {
        this.data = data;
        this.caption = caption;
        this.unit = unit;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The view is 110 dp tall unless the parent fixes or limits its height.
        int height = resolveSize((int) dp(110), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float left = getPaddingLeft() + dp(20);
        float right = getWidth() - getPaddingRight() - dp(20);
        float width = right - left;
        float captionY = dp(20);
        if (caption != null) {
            canvas.drawText(caption, left, captionY, captionPaint);
        }

        float barTop = dp(50);
        float barBottom = barTop + dp(8);
        // A resource id of 0 means no drawable, and a plain grey rectangle is drawn instead.
        Drawable bar = data.getBarResId() != 0 ? getResources().getDrawable(data.getBarResId()) : null;
        if (bar != null) {
            bar.setBounds((int) left, (int) barTop, (int) right, (int) barBottom);
            bar.draw(canvas);
        } else {
            canvas.drawRect(left, barTop, right, barBottom, barPaint);
        }

        // The standard range is the middle third of the bar.
        float third = width / 3;
        float[] boundaries = data.getBoundaries();
        if (boundaries != null && boundaries.length >= 2) {
            // The boundary values sit 6 dp above the bar, centred on the two joints.
            float labelY = barTop - dp(6);
            canvas.drawText(format(boundaries[0]), left + third, labelY, labelPaint);
            canvas.drawText(format(boundaries[1]), left + 2 * third, labelY, labelPaint);
        }
        String[] names = data.getLevelNames();
        if (names != null) {
            float nameY = barBottom + dp(20);
            // At most three names are drawn, one centred on each third. Any extra names are
            // ignored.
            for (int i = 0; i < names.length && i < 3; i++) {
                canvas.drawText(names[i], left + third * i + third / 2, nameY, labelPaint);
            }
        }

        int level = data.getLevel();
        float pointerX;
        // Example with a 600 px bar, so a third is 200: level 0 or below puts the pointer at 100,
        // and level 7 or above puts it at 500. Levels 1 to 6 go to the centre of their sixth of
        // the middle third, so level 1 lands at 216.7 and level 6 at 383.3.
        if (level <= 0) {
            pointerX = left + third / 2;
        } else if (level >= 7) {
            pointerX = left + 2 * third + third / 2;
        } else {
            pointerX = left + third + third * (level - 0.5f) / 6;
        }
        Drawable pointer = data.getPointerResId() != 0 ? getResources().getDrawable(data.getPointerResId()) : null;
        float pointerSize = dp(12);
        if (pointer != null) {
            // The 12 dp square is centred on pointerX and 4 dp below barTop, which is the middle
            // of the 8 dp bar. With no pointer drawable, nothing marks the level.
            pointer.setBounds((int) (pointerX - pointerSize / 2), (int) (barTop - pointerSize / 2 + dp(4)),
                    (int) (pointerX + pointerSize / 2), (int) (barTop + pointerSize / 2 + dp(4)));
            pointer.draw(canvas);
        }
    }

    /**
     * The boundaries come from the weight indicator, which works in kilograms.
     */
    private String format(float value) {
        // Whole values drop the decimal, so 25.0 gives 25kg and 18.5 gives 18.5kg.
        String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
        return text + "kg";
    }
}
