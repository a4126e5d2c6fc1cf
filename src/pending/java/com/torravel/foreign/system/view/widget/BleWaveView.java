/*
 * Draws a square radar-style scan: rings spawn near a centre image, grow outward and fade, while
 * added devices appear as scale icons with name labels around the centre. startScan launches a
 * background loop that posts a tick to the view's Handler every 50 ms, so ring list changes and
 * redraws run on the handler's thread; the loop ends once scanning turns false on detach.
 * addDevice maps a device's rssi to a distance from the centre, picks a random point at that
 * distance, and checks it against earlier devices' touch rectangles. Lifting a touch inside such a
 * rectangle reports that device to the listener.
 */
package com.torravel.foreign.system.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torravel.foreign.other.util.DensityUtil;
import com.torravel.foreign.system.model.entity.BleDevice;
import com.yolanda.foreign.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 扫描waveview
 * 1、 扫画圆环
 * 2、 扫描线随机点
 */
public class BleWaveView extends View {

    /**
     * Called when a touch is lifted inside a device's touchRect.
     */
    OnDeviceClickListener clickListener;

    public interface OnDeviceClickListener {
        void onDeviceClick(BleDevice device);
    }

    public BleWaveView setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public final float spacing = DensityUtil.dpToPx(2f);    //波纹间隔
    public final float ringWidth = DensityUtil.dpToPx(30f);  //波纹的跨度
    /**
     * Despite their names, these two are the clamp range for the negated rssi in addDevice; their
     * 30-unit span matches the divisor used there.
     */
    public final int minAngle = 60;
    public final int maxAngle = 90;

    /**
     * Created with the looper of the constructing thread, so all posted ticks and invalidate calls
     * run there, the same thread that runs onDraw.
     */
    private Handler handler = new Handler();

    Paint paint;

    float maxRadius;
    float alphaScale;   //色彩透明度增长倍数
    int waveColor;
    int colorRed;
    int colorGreen;
    int colorBlue;

    float viewSize;     //view边长

    float centerOffset; //中间蓝色波纹位置

    /**
     * Mutated only inside posted runnables and read in onDraw, which keeps ring access on one
     * thread.
     */
    LinkedList<WaveRing> waveRings = new LinkedList<>();
    List<BleDevice> devicePoints = new ArrayList<>();

    Bitmap centerBitmap;
    Bitmap scaleBitmap;

    public BleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bind_device_bg_center);
        scaleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bind_device_scan_scale);
        int mColor = Color.parseColor("#105CAD");
        // The colour is split into channels once so that each ring can rebuild it with its own
        // alpha.
        waveColor = mColor;
        colorRed = Color.red(waveColor);
        colorGreen = Color.green(waveColor);
        colorBlue = Color.blue(waveColor);

        // Start radius for new rings, with the stroke centred on it. Example: a 200 px centre
        // image and a 60 px ring width give 100 - 30 = 70, so the stroke spans 40 to 100 and its
        // outer edge meets the image edge.
        centerOffset = centerBitmap.getWidth() / 2 - ringWidth / 2;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(DensityUtil.spToPx(15f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes only the width spec and sets both dimensions to it, so the view is always square.
        int size = getDefaultSize(getSuggestedMinimumHeight(), widthMeasureSpec);
        viewSize = size;
        // Largest radius at which a ring's outer stroke edge still touches the view edge. For
        // example, a size of 600 and a ring width of 60 give 300 - 30 = 270.
        maxRadius = size / 2 - ringWidth / 2;
        alphaScale = 255 * spacing / (maxRadius - centerOffset);
        super.setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制扩散波纹
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        for(WaveRing waveRing : waveRings) {
            DensityUtil.drawArc(canvas, paint, viewSize / 2, viewSize / 2, waveRing.color, waveRing.radius, 0, 360);
        }
        //绘制中心的向外发散状
        paint.setAlpha(255);
        canvas.drawBitmap(centerBitmap, (viewSize - centerBitmap.getWidth()) / 2, (viewSize - centerBitmap.getHeight()) / 2, paint);

        //绘制周围体重刻度
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        for(BleDevice devicePoint : devicePoints) {
            canvas.drawBitmap(scaleBitmap, devicePoint.x - scaleBitmap.getWidth() / 2, devicePoint.y - scaleBitmap.getHeight() / 2, paint);


            if (!devicePoint.bound) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.GREEN);
            }

            // Ascent is negative, so subtracting it puts the top of the text at the bottom edge of
            // the scale icon.
            canvas.drawText(devicePoint.name, devicePoint.x, devicePoint.y + scaleBitmap.getHeight() / 2 - fontMetrics.ascent, paint);
        }
    }

    /**
     * Written on the UI side and read by the WaveThread loop on another thread, hence volatile.
     */
    volatile boolean scanning;

    @Override
    protected void onDetachedFromWindow() {
        scanning = false;
        super.onDetachedFromWindow();
    }

    /**
     * Each tick adds one ring, moves every ring outward by spacing, and drops rings past the
     * limit, so the ring count stays bounded for a fixed view size.
     */
    public class WaveThread extends Thread {
        @Override
        public void run() {
            while(scanning) {
                handler.post(() -> {
                    addRing(centerOffset);  //增加环形波纹
                    for(int i = 0; i < waveRings.size(); i++) {
                        WaveRing waveRing = waveRings.get(i);
                        waveRing.expand();

                        // maxRadius + ringWidth / 2 equals half the view side, so a ring is
                        // removed once its centre line passes the view edge.
                        if (waveRing.radius > maxRadius + ringWidth / 2) {
                            waveRings.remove(i);
                            // Steps back so that the element shifted into slot i is not skipped.
                            i--;
                        }
                    }
                    invalidate();
                });
                SystemClock.sleep(50);
            }
        }

        /**
         * 增加一个环形波纹
         */
        public void addRing(float startRadius) {
            WaveRing waveRing = new WaveRing();
            // Starts one ring width inside startRadius, so the ring grows out from under the
            // centre image.
            waveRing.radius = startRadius - ringWidth;
            waveRing.color = Color.argb(0XFF, colorRed, colorGreen, colorBlue);
            waveRings.add(waveRing);
        }
    }

    public class WaveRing {
        float radius;   //圆环半径
        int color;

        /**
         * 波纹透明度逐渐增强
         */
        public void expand() {
            radius += spacing;

            if(radius > centerOffset) {
                // Alpha is 256 minus the rounded fraction of the fade span covered, clamped to
                // 0..255. Example: centerOffset 70, maxRadius 270, radius 170 gives 0.5 * 255 +
                // 0.5 = 128, so the alpha is 256 - 128 = 128. Just past centerOffset it clamps to
                // 255, and at maxRadius it reaches 1.
                color = Color.argb(Math.max(0, Math.min(0XFF, 0X100 - (int)((radius - centerOffset) / (maxRadius - centerOffset) * 255 + 0.5f))), colorRed, colorGreen, colorBlue);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN is what makes this view receive the later UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //获取点击区间的设备信息扩大点击区域
                for(BleDevice devicePoint : devicePoints) {
                    // CANCEL enters the loop but never matches, so only a real lift can click. If
                    // rectangles overlap, only the first matching device is reported.
                    if (event.getAction() == MotionEvent.ACTION_UP && devicePoint.touchRect.contains(event.getX(), event.getY())) {
                        clickListener.onDeviceClick(devicePoint);
                        break;
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The flag prevents a second loop while one is running; after a detach has cleared it, calling
     * this again starts a new thread.
     */
    public void startScan() {
        if (!scanning) {
            scanning = true;
            new WaveThread().start();
        }
    }

    public void refreshView() {
        // Posting lets this be called from any thread.
        handler.post(() -> invalidate());
    }

    public boolean addDevice(BleDevice b) {
        // Nearest allowed distance: just outside the ring start, with room for half an icon.
        float minRadius = centerOffset+ringWidth/2+scaleBitmap.getWidth()/2;

        int rssi = -b.rssi;
        if (rssi < minAngle) {
            rssi = minAngle;
        }
        if (rssi > maxAngle) {
            rssi = maxAngle;
        }
        // Example: rssi -75 gives 75, which stays inside 60..90 and becomes 15. rssi -50 is
        // clamped up to 60, giving 0, and rssi -100 is clamped down to 90, giving 30.
        rssi -= minAngle;

        // A value of 0 maps to minRadius and 30 to maxRadius minus half an icon; 15 lands halfway
        // between them.
        b.distance = ((float)rssi / 30) * (maxRadius - minRadius - scaleBitmap.getWidth() / 2) + minRadius;

        Random random = new Random();
        float dx = (float) (random.nextDouble() * b.distance);
        // dy is chosen so that (dx, dy) lies exactly at distance from the centre; the random signs
        // then pick the quadrant.
        float dy = (float) (Math.sqrt(b.distance * b.distance - dx * dx));
        if(!random.nextBoolean())
            dx = -dx;
        if(!random.nextBoolean())
            dy = -dy;

        // 位置与已有设备重叠时换到其他象限再试
        for (int i=0; !tryPlaceDevice(b, dx, dy) && i<3; i++) {
            switch (i) {
                case 0:
                    dx = -dx;
                    break;
                case 1:
                    dy = -dy;
                    break;
                case 2:
                    dx = -dx;
                    break;
            }
        }

        // The device is added whether or not a free spot was found, and the method always returns
        // true.
        devicePoints.add(b);
        invalidate();
        return true;
    }

    private boolean tryPlaceDevice(BleDevice device, float dx, float dy) {
        // Coordinates and touchRect are written before the overlap test, so a failed attempt still
        // leaves them set on the device.
        device.x = viewSize / 2 + dx;
        device.y = viewSize / 2 + dy;

        //刻度越过左、上边界时纠正位置
        if (device.x < scaleBitmap.getWidth() / 2) {
            device.x = scaleBitmap.getWidth() / 2;
        }
        if (device.y < scaleBitmap.getHeight() / 2) {
            device.y = scaleBitmap.getHeight() / 2;
        }


        RectF rect = new RectF();
        rect.left = device.x - scaleBitmap.getWidth() / 2;
        rect.right = rect.left + scaleBitmap.getWidth();
        rect.top = device.y - scaleBitmap.getHeight() / 2;
        // Extends below the icon by the text size so that the name label is part of the touch and
        // overlap area.
        rect.bottom = rect.top + scaleBitmap.getHeight() + paint.getTextSize();
        device.touchRect = rect;


        // The device being placed is not in the list yet, so it is tested only against earlier
        // devices.
        for (int i=0; i<devicePoints.size(); i++) {
            if (RectF.intersects(devicePoints.get(i).touchRect, rect)) {
                return false;
            }
        }

        return true;
    }
}
