/*
 * Draws a full-view overlay that dims everything except spotlight holes, then draws each item's
 * image on top. For the first item, the code clips to its circle or rectangle and XORs that with
 * the whole view, leaving the view minus the hole. It fills that region with translucent gray.
 * Later items only tighten the clip. The clip still in effect afterwards limits where the images
 * are drawn.
 */
package com.torravel.foreign.main.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.view.View;

import com.torravel.foreign.main.update.SpotlightItem;
import com.yolanda.foreign.R;

import java.util.List;

public class SpotlightView extends View {

    List<SpotlightItem> items;

    public SpotlightView setItems(List<SpotlightItem> items) {
        this.items = items;
        invalidate();
        return this;
    }

    public SpotlightView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Nothing is drawn while items is null or empty.
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            SpotlightItem item = items.get(i);
            if (item.type == SpotlightItem.TYPE_CIRCLE) {
                Path path = new Path();
                // x and y are the top-left corner of the circle's bounding square, so the center
                // is offset by radius on both axes.
                path.addCircle(item.x + item.radius, item.y + item.radius, item.radius, Path.Direction.CCW);
                //圆形区域显示
                canvas.clipPath(path);//剪切圆形区域
                canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.XOR);
            } else if (item.type == SpotlightItem.TYPE_RECT) {
                //矩形区域显示
                canvas.clipRect(item.x, item.y, item.x + item.width, item.y + item.height);
                canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.XOR);
            }
            // The gray layer is painted once, under the first item's clip, so only the first
            // item's hole is cut from it.
            if (i == 0) {
                paint.setColor(getContext().getResources().getColor(R.color.color_gray_50000000));
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }

        }
        // Each image is decoded from its resource on every draw and placed at its offset pair.
        for (SpotlightItem item : items) {
            paint.setColor(getContext().getResources().getColor(R.color.white));
            canvas.drawBitmap(BitmapFactory.decodeResource(getContext().getResources(), item.imageResId), item.offset[0], item.offset[1], paint);
        }

        canvas.restore();
    }

}
