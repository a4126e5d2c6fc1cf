/*
 * Renders a view into a bitmap, then either writes it as a PNG to a cache path and opens the
 * system share chooser, or passes it to BitmapSaver. captureView draws the view at its current
 * on-screen width and height, so for a RecyclerView only the laid-out rows appear in the image.
 * shareScreenshot chains captureView, the file write and shareImage, and each failing step shows
 * the same failure toast and returns.
 */
package com.torravel.foreign.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;

import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.other.image.ImageCachePath;
import com.torravel.foreign.other.toast.ToastUtil;
import com.torravel.foreign.service.widget.BitmapSaver;
import com.yolanda.foreign.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封装需要截屏的接口
 */

public class ScreenshotHelper {

    /**
     * 截取RecyclerView生成图片并分享
     */
    public static void shareScreenshot(Context context, RecyclerView recyclerView) {
        // Captures only the RecyclerView's current on-screen area through captureView.
        Bitmap bitmap = null;

        bitmap = captureView(recyclerView);

        // Null comes from captureView when creating the bitmap threw, for example for a view not
        // yet laid out with zero width or height.
        if (bitmap == null) {
            ToastUtil.show(context, context.getResources().getString(R.string.AddNewUserViewController_failToSend));
        } else {

            String path = ImageCachePath.getPath(context);
            FileOutputStream fos = null;
            try {

                // Opening the stream creates or truncates the file at the path from
                // ImageCachePath, so each share overwrites the previous image.
                fos = new FileOutputStream(path);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show(context, context.getResources().getString(R.string.AddNewUserViewController_failToSend));
                return;
            }
            if (null != fos) {
                try {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    ToastUtil.show(context, context.getResources().getString(R.string.AddNewUserViewController_failToSend));
                    return;
                }
            }
            Logger.error("screenshot", "生成了RecyclerView图片的路径: " + path);

            // Sharing starts only after the PNG has been written, flushed and closed.
            shareImage(context, path);
        }
    }

    /**
     * 获取recycleView的总高度
     */
    public static int measureTotalHeight(RecyclerView recycleView) {

        // Adds up the height of every adapter item by creating and binding a new holder per
        // position and measuring it at the RecyclerView's width with unbounded height. Items
        // measuring 120, 80 and 200 px give 400, and a null adapter gives 0.
        int height = 0;
        RecyclerView.Adapter adapter = recycleView.getAdapter();

        if (adapter != null) {
            int count = adapter.getItemCount();

            int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;

            LruCache<String, Bitmap> lruCache = new LruCache<>(cacheSize);

            for (int i = 0; i < count; i++) {

                // New holders are not attached to the RecyclerView, so its visible rows are not
                // rebound by this loop.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recycleView, adapter.getItemViewType(i));

                adapter.bindViewHolder(holder, i);

                // An exact width equal to the RecyclerView's width makes the result depend on the
                // list being laid out first; if getWidth is still 0, items are measured at width
                // 0.
                holder.itemView.measure(

                        View.MeasureSpec.makeMeasureSpec(

                                recycleView.getWidth(),

                                View.MeasureSpec.EXACTLY),

                        View.MeasureSpec.makeMeasureSpec(

                                0,

                                View.MeasureSpec.UNSPECIFIED));

                holder.itemView

                        .layout(0, 0, holder.itemView.getMeasuredWidth(),

                                holder.itemView.getMeasuredHeight());


                holder.itemView.setDrawingCacheEnabled(true);

                holder.itemView.buildDrawingCache();

                Bitmap drawingCache = holder.itemView.getDrawingCache();

                if (drawingCache != null) {

                    lruCache.put(String.valueOf(i), drawingCache);

                }

                height += holder.itemView.getMeasuredHeight();

            }

        }

        return height;

    }

    /**
     * 调用系统分享功能分享图片
     */
    public static void shareImage(Context context, String picPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        File file = new File(picPath);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(R.string.app_name));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.share)));

    }

    /**
     * 截取列表视图的图片
     */
    public static Bitmap captureView(View v) {
        // Draws the view onto a new ARGB_8888 bitmap of its current size. Any exception is logged
        // and the method returns null if bitmap creation failed, or the partly drawn bitmap if
        // draw itself threw.
        Bitmap screenshot = null;

        try {

            int width = v.getWidth();


            int height = v.getHeight();

            screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(screenshot);

            v.draw(c);
        } catch (Exception e) {

            Logger.debug("screenshot", e.getMessage());

        }

        return screenshot;
    }

    /**
     * 保存当前视图界面截图到本地
     */
    public static void saveScreenshot(Context context, RecyclerView recyclerView) {
        // Uses the same capture as shareScreenshot but shows the save-failure toast on null and
        // otherwise hands the bitmap to BitmapSaver.requestAndSave.
        Bitmap bitmap = captureView(recyclerView);
        if (bitmap == null) {
            ToastUtil.show(context, context.getResources().getString(R.string.saveFail));
        } else {
            BitmapSaver.requestAndSave(context,bitmap);
        }

    }

}
