/*
 * An ImageView that paints a short label on a translucent box in its bottom-right corner and
 * darkens its drawable while it is touched. setLongImage picks the mode. Long images get the label
 * "长图" and MATRIX scaling, which scaleImage then fills with a width-fitting scale. Other images
 * lose the label and stretch with FIT_XY. A single TextPaint draws both the box and the text, and
 * its color is switched between the two draws.
 */
package com.torravel.foreign.system.view.widget.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ImageView;

public class LabeledImageView extends ImageView {
    private int baseOffset = 0;
    private int maskColor = 0x88000000;
    /**
     * This value is in sp only until the constructor converts it to pixels; setTextSize later
     * takes pixels directly.
     */
    private float textSize = 16; // sp
    private int textColor = 0xFFFFFFFF;
    private TextPaint textPaint;
    /**
     * An empty or null label means onDraw draws nothing beyond the image.
     */
    private String label = ""; // 无描述不用显示
    private boolean longImage;

    public LabeledImageView(Context context) {
        this(context, null);
    }

    public LabeledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // For example, 16 sp on a screen with 2 px per sp becomes 32 px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getContext().getResources().getDisplayMetrics());
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 无描述不显示
        if (label == null || label.isEmpty()) {
            return;
        }

        // 右下角显示一个描述，绘制一个矩形背景，并绘制文字
        float textWidth = textPaint.measureText(label);
        float textHeight = textPaint.getTextSize(); // 粗略估计

        // At density 3, basePx is 15 px. The box and the text then both start textWidth + 30 px
        // left of the right edge, and the box top sits the text size + 30 px above the bottom.
        float basePx = 5 * getContext().getResources().getDisplayMetrics().density;
        float left = this.getWidth() - textWidth - basePx * 2;
        float top = this.getHeight() - textHeight - basePx * 2;

        // 矩形背景，覆盖到底部
        textPaint.setColor(maskColor);
        // The paint now carries maskColor. It must be reset to textColor before drawText, or the
        // label would be drawn in the mask color.
        canvas.drawRect(left, top, this.getWidth(), this.getHeight(), textPaint);

        // 文字
        textPaint.setColor(textColor);
        // The baseline sits half a text size above the bottom edge.
        float y = this.getHeight() - textPaint.getTextSize() / 2;
        canvas.drawText(label, left, y, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is not masked, so only plain down, up and cancel events match. Every event
        // still goes on to super, so the view's normal click handling continues.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable = this.getDrawable();
                if (drawable != null) {
                    // Multiplying by gray darkens the image while the finger is down; ACTION_UP or
                    // ACTION_CANCEL clears the filter again.
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawable = this.getDrawable();
                if (drawable != null) {
                    drawable.clearColorFilter();
                    ViewCompat.postInvalidateOnAnimation(this);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 针对长图，按目标宽度与实际宽度之比设置图片的缩放比例
     *
     * @param actualWidth 实际宽度
     * @param dstWidth    目标宽度
     */
    public void scaleImage(int actualWidth, int actualHeight, int dstWidth, int dstHeight) {
        // 只有长图才修改图片的缩放比例
        if (this.getDrawable() != null && longImage) {
            Matrix imageMatrix = this.getImageMatrix();
            // Only the width ratio is used, on both axes, so the aspect ratio holds. An image 1080
            // px wide shown at 720 px gets a scale of 0.667, pivoted at the top-left corner. The
            // scale only takes effect after setLongImage(true) has set MATRIX scaling.
            float scale = (float) (dstWidth) / (float) (actualWidth);
            imageMatrix.setScale(scale, scale, 0, 0);
            this.setImageMatrix(imageMatrix);
        }
    }

    /**
     * @param longImage 长图还是短图
     */
    public void setLongImage(boolean longImage) {
        this.longImage = longImage;
        if (this.longImage) {
            this.label = "长图";
            this.setScaleType(ScaleType.MATRIX);
        } else {
            // A null label makes onDraw skip the box and the text.
            this.label = null;
            this.setScaleType(ScaleType.FIT_XY);
        }
        this.invalidate();
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.textPaint.setTextSize(textSize);
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.textPaint.setColor(textColor);
        invalidate();
    }
}
